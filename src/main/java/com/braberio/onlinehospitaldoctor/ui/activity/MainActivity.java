/*
 * Hosts the four tab fragments and the side drawer for the signed-in doctor. initView wires rg_tab
 * so each checked button maps, by its child index, to the same slot in fragments, then checks the
 * home button to show the first tab. initData fills the drawer header from the cached profile.
 * showTab and current together keep one tab visible at a time. Drawer entries open other screens,
 * and logout ends the session and restarts at the login screen.
 */
package com.braberio.onlinehospitaldoctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.responseBean.UserInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.FollowActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.MyForumActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.UserinfoActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.user.wallet.WalletActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.fragment.ForumFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.HomeFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.NewsFragment;
import com.braberio.onlinehospitaldoctor.ui.fragment.PharmacyFragment;
import com.braberio.onlinehospitaldoctor.util.Tools;

/**
 * 主页：底部四个页签（首页、药房、论坛、咨询），侧滑菜单进入个人信息、钱包、关注、我的帖子和退出登录。
 */
public class MainActivity extends BaseActivity {

    /**
     * 侧滑菜单，各页签的 fragment 把自己的 toolbar 与它关联
     */
    @BindView(R.id.am_dl)
    public DrawerLayout mAmDl;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    // 与 rg_tab 中按钮的顺序一致
    Fragment[] fragments = {new HomeFragment(), new PharmacyFragment(), new ForumFragment(), new NewsFragment()};
    /**
     * current is the index of the visible fragment. It starts at -1 so the first showTab call has
     * nothing to hide.
     */
    int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild turns the checked button's id into its position among rg_tab's
                // children. For example, the third button gives 2 and shows ForumFragment.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Checking rb_home fires the listener, so the home tab is shown through showTab rather
        // than added directly.
        rgTab.check(R.id.rb_home);
    }

    @Override
    protected void initData() {
        // Reads the profile from UserCache; the two header lines below assume a cached profile
        // with a result.
        UserInfoResp userInfoResp = UserCache.getUserinfo(getApplicationContext());
        tvName.setText(userInfoResp.getResult().getDoc_name());
        Tools.loadCircleImage(getApplicationContext(), userInfoResp.getResult().getLogo(), ivHead);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * 页签第一次选中时才添加 fragment，之后只切换显示
     */
    private void showTab(int index) {
        // RadioGroup.check 会回调两次
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: moving from tab 0 to tab 2 hides HomeFragment, adds ForumFragment the first
        // time, and sets current to 2. Going back to 0 later only hides 2 and shows 0, so each
        // fragment keeps its state.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        transaction.commit();
        current = index;
    }

    @OnClick({R.id.tv_userinfo, R.id.tv_wallet, R.id.tv_follow, R.id.tv_my_forum, R.id.tv_logout})
    public void onViewClicked(View view) {
        // The drawer closes first so it is not still open when the user comes back from the opened
        // screen.
        mAmDl.closeDrawers();
        switch (view.getId()) {
            case R.id.tv_userinfo:
                readyGo(UserinfoActivity.class);
                break;
            case R.id.tv_wallet:
                readyGo(WalletActivity.class);
                break;
            case R.id.tv_follow:
                readyGo(FollowActivity.class);
                break;
            case R.id.tv_my_forum:
                readyGo(MyForumActivity.class);
                break;
            case R.id.tv_logout:
                // Order matters here: logout ends the session, then the cached user data is
                // dropped, then LoginActivity starts in a fresh task with the old stack cleared,
                // so Back cannot return here.
                logout();
                UserCache.clear(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
