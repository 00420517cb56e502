/*
 * Hosts four DescribeOrderFragment pages in a ViewPager under a tab bar, each fragment filtering
 * by a different order status. The tab bar and pager update each other: selecting a tab moves the
 * pager, and swiping the pager moves the selected tab. The fragments are built and typed in
 * initView before the adapter is attached, so each one already has its status when it first loads.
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
 * 图文问诊-订单列表
 */
public class DescribeOrderListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    DescribeOrderFragment describeOrderFragment, describeOrderFragment2, describeOrderFragment3, describeOrderFragment4;
    MyPagerAdapter adapter;
    ArrayList<Fragment> list;

    /**
     * Tab titles by position; they must stay in the same order and count as the fragments in list,
     * since both are indexed by the same position.
     */
    private String[] mTitles = {"全部", "待确认", "咨询中", "已结束"};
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
        toolbar.setTitle("图文问诊");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabEntities = new ArrayList<>();
        // One tab entry per title, so the tab count follows mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tablayout.setTabData(mTabEntities);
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

        // Types 100, 1, 2 and 3 are assigned in the same order as mTitles, so the first title maps
        // to type 100, the second to 1, and so on.
        describeOrderFragment = new DescribeOrderFragment();
        describeOrderFragment.setType(100);
        describeOrderFragment2 = new DescribeOrderFragment();
        describeOrderFragment2.setType(1);
        describeOrderFragment3 = new DescribeOrderFragment();
        describeOrderFragment3.setType(2);
        describeOrderFragment4 = new DescribeOrderFragment();
        describeOrderFragment4.setType(3);
        list = new ArrayList<>();
        list.add(describeOrderFragment);
        list.add(describeOrderFragment2);
        list.add(describeOrderFragment3);
        list.add(describeOrderFragment4);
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
     * Serves the prepared fragments by position; the count comes from list while the titles come
     * from mTitles.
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
            // Indexes mTitles with a position bounded by list.size(), so a list longer than
            // mTitles would throw here.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

}
