/*
 * Hosts four `ReferralOrderFragment` tabs that share one `from` value and differ only in the order
 * status they request. The tab strip and the ViewPager each move the other through paired
 * listeners, so selecting a tab or swiping a page keeps both on the same index. `from` comes from
 * the launching bundle, and `initView` passes its current value into every fragment and the apply
 * button. When `from` is not 1, an apply button is shown that opens the doctor list with type 1.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.activity.home.DoctorListActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.TabEntity;

import java.util.ArrayList;

public class ReferralOrderListActivity extends BaseActivity {
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Each title's position matches the fragment at the same position in `list`; `getPageTitle`
     * reads this array by position, so both must stay in the same order and length.
     */
    private String[] mTitles = {"全部", "申请中", "已确认", "已完成"};
    ArrayList<Fragment> list;
    MyPagerAdapter adapter;

    ReferralOrderFragment referralOrderFragment;
    ReferralOrderFragment referralOrderFragment2;
    ReferralOrderFragment referralOrderFragment3;
    ReferralOrderFragment referralOrderFragment4;

    /**
     * Defaults to 1, which hides the apply button and makes every fragment use the
     * `GetTransferTreatList` endpoint.
     */
    int from = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的转诊");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tablayout.setTabData(mTabEntities);
        // Tab taps move the pager here, and page swipes move the tab in `onPageSelected`; without
        // both listeners the strip and the pages would drift apart.
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        referralOrderFragment = new ReferralOrderFragment();
        // The status codes follow the title order: 100 for the first tab, then 0, 1 and 2 for the
        // next three.
        referralOrderFragment.setType(100);
        // `from` must be set before the fragment's view is built, because the fragment passes it
        // to its adapter only then.
        referralOrderFragment.setFrom(from);
        referralOrderFragment2 = new ReferralOrderFragment();
        referralOrderFragment2.setType(0);
        referralOrderFragment2.setFrom(from);
        referralOrderFragment3 = new ReferralOrderFragment();
        referralOrderFragment3.setType(1);
        referralOrderFragment3.setFrom(from);
        referralOrderFragment4 = new ReferralOrderFragment();
        referralOrderFragment4.setType(2);
        referralOrderFragment4.setFrom(from);

        list = new ArrayList<>();

        list.add(referralOrderFragment);
        list.add(referralOrderFragment2);
        list.add(referralOrderFragment3);
        list.add(referralOrderFragment4);
        // `getItem` returns the prepared instances from `list` instead of creating new fragments,
        // so each tab keeps the status set above.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);

        // The apply button is shown only for a `from` value other than 1.
        if (from == 1) {
            tvApply.setVisibility(View.GONE);
        } else {
            tvApply.setText("申请转诊");
            tvApply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "from" key gives 1, which hides the apply button and uses the default
        // endpoint.
        from = extras.getInt("from", 1);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }
    }

    @OnClick(R.id.tv_apply)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // Opens the doctor list with type 1 in its bundle.
        bundle.putInt("type", 1);
        readyGo(DoctorListActivity.class, bundle);
    }
}
