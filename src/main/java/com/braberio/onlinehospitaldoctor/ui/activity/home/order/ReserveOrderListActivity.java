/*
 * Shows appointment orders in four swipeable tabs. Each tab is a ReserveOrderFragment built up
 * front with its own status filter. The tab strip and the ViewPager keep each other in step
 * through their selection listeners. The adapter returns the prebuilt fragments from list by
 * position, so mTitles, the tab entities and list must keep one order and one length.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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

import java.util.ArrayList;

/**
 * 预约挂号订单：四个页签，每个页签一个 ReserveOrderFragment，按订单状态加载。
 */
public class ReserveOrderListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;
    /**
     * One fragment per tab, added to list in tab order.
     */
    ReserveOrderFragment reserveOrderFragment;
    ReserveOrderFragment reserveOrderFragment2;
    ReserveOrderFragment reserveOrderFragment3;
    ReserveOrderFragment reserveOrderFragment4;

    ArrayList<Fragment> list;
    MyPagerAdapter adapter;

    // 与 list 中的 fragment 按下标对应
    private String[] mTitles = {"全部", "待确认", "已确认", "已取消"};
    private ArrayList<CustomTabEntity> mTabEntities;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("预约挂号");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTabEntities = new ArrayList<>();

        // Builds one tab per title, in the same order as the pager pages.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager to match the tapped tab.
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
                // Mirrors swipes onto the tab strip.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 状态：100 全部，1 待确认，2 已确认，-1 已取消；须在 fragment 建视图前设置
        reserveOrderFragment = new ReserveOrderFragment();
        reserveOrderFragment.setType(100);
        reserveOrderFragment2 = new ReserveOrderFragment();
        reserveOrderFragment2.setType(1);
        reserveOrderFragment3 = new ReserveOrderFragment();
        reserveOrderFragment3.setType(2);
        reserveOrderFragment4 = new ReserveOrderFragment();
        // The last tab filters on -1, not 3, unlike the other three positive status codes.
        reserveOrderFragment4.setType(-1);

        // Positions 0-3 here match mTitles; for example, position 3 is the tab that shows
        // cancelled appointments.
        list = new ArrayList<>();
        list.add(reserveOrderFragment);
        list.add(reserveOrderFragment2);
        list.add(reserveOrderFragment3);
        list.add(reserveOrderFragment4);

        // list is filled before the adapter is attached, because the adapter reads its count and
        // pages from list.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Returns the prebuilt fragments rather than creating new ones. The count comes from list and
     * the titles from mTitles, so the two must have equal length.
     */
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
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }
}
