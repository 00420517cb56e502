/*
 * Shows the open-drug orders in four tabs, each holding its own OpenDrugOrderFragment with a
 * different `type` filter, inside a ViewPager. A CommonTabLayout and the pager are kept in step
 * both ways: picking a tab moves the pager, and swiping the pager selects the tab. The tab titles,
 * the tab entities and the fragment list are built in the same order, so index i means the same
 * tab everywhere.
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

public class OpenDrugOrderListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;
    OpenDrugOrderFragment openDrugOrderFragment;
    OpenDrugOrderFragment openDrugOrderFragment2;
    OpenDrugOrderFragment openDrugOrderFragment3;
    OpenDrugOrderFragment openDrugOrderFragment4;

    ArrayList<Fragment> list;
    MyPagerAdapter adapter;

    /**
     * Index i must match the fragment at list index i. getPageTitle reads this array with the
     * pager position, so its length must be at least the size of `list`.
     */
    private String[] mTitles = {"全部", "待开药", "待审核", "已完成"};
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
        toolbar.setTitle("开药问诊");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes this screen instead of going to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTabEntities = new ArrayList<>();

        // One tab entity is built per title, so the tab count follows the length of mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and the pager then loads that tab's fragment.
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
                // Swiping the pager updates the highlighted tab, so both controls always show the
                // same index.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each fragment gets its filter before the pager attaches it, because its initView sends
        // `type` in the first request. The first tab uses 100, the same value as the fragment's
        // default.
        openDrugOrderFragment = new OpenDrugOrderFragment();
        openDrugOrderFragment.setType(100);
        openDrugOrderFragment2 = new OpenDrugOrderFragment();
        openDrugOrderFragment2.setType(1);
        openDrugOrderFragment3 = new OpenDrugOrderFragment();
        openDrugOrderFragment3.setType(2);
        openDrugOrderFragment4 = new OpenDrugOrderFragment();
        openDrugOrderFragment4.setType(3);

        list = new ArrayList<>();
        list.add(openDrugOrderFragment);
        list.add(openDrugOrderFragment2);
        list.add(openDrugOrderFragment3);
        list.add(openDrugOrderFragment4);

        // The adapter is created only after `list` is filled, because getCount and getItem both
        // read `list`.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
        public Fragment getItem(int position) {
            // Returns the fragment instance built in initView, not a new one, so each tab keeps
            // the filter it was given.
            return list.get(position);
        }
    }
}
