/*
 * Shows the doctor's posts in two swipeable tabs, each a MyForumFragment given its forum type
 * before it is added. CommonTabLayout and ViewPager are linked both ways: a tab tap moves the
 * pager, and a swipe moves the tab highlight. The screen reuses the order list layout, which has
 * the toolbar, the tab strip and the pager.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.TabEntity;
import com.braberio.onlinehospitaldoctor.util.CommonViewPAdapter;

import java.util.ArrayList;

/**
 * 我的帖子（侧滑菜单进入）：两个页签各一个 MyForumFragment，forums_type 1 病例分析、2 学术交流。
 */
public class MyForumActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;

    private String[] mTitles = {"病例分析", "学术交流"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的帖子");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        ArrayList<Fragment> list = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], 0, 0));
            // 须在 fragment 建视图前设置类型
            MyForumFragment myForumFragment = new MyForumFragment();
            // The type is the tab index plus one: index 0 gives 1 for 病例分析, and index 1 gives 2
            // for 学术交流.
            myForumFragment.setType(i + 1);
            list.add(myForumFragment);
        }
        tablayout.setTabData(tabEntities);
        // Each listener only sets the other view's position, which keeps the two in step whichever
        // one the user touches.
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tablayout.setCurrentTab(position);
            }
        });
        // The fragments and mTitles are built in the same loop order, so page i and tab i always
        // show the same forum type.
        viewpager.setAdapter(new CommonViewPAdapter(getSupportFragmentManager(), list, mTitles));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
