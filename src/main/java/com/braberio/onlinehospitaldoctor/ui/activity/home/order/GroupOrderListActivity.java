/*
 * Hosts four consultation order lists in a swipeable pager with a matching tab bar, one
 * GroupOrderFragment per order_status filter. The from value read from the launch extras (default
 * 1) is passed to every fragment and also decides whether the apply button is shown. Tab taps move
 * the pager and page swipes move the selected tab, so the two stay in step.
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

/**
 * 会诊订单列表
 */
public class GroupOrderListActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Titles are paired by position with list; getPageTitle reads this array at each pager
     * position, so it needs at least as many entries as list.
     */
    private String[] mTitles = {"全部", "申请中", "已确认","已完成"};

    GroupOrderFragment groupOrderFragment,groupOrderFragment2,groupOrderFragment3,groupOrderFragment4;
    ArrayList<Fragment> list;
    MyPagerAdapter adapter;
    /**
     * Set from the extras in getBundleExtras and read by initView when it configures the fragments
     * and the apply button.
     */
    int from=1;//1:我接诊的会诊订单 2:我申请的会诊订单
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的会诊");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabEntities=new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0,0));
        }
        tablayout.setTabData(mTabEntities);
        // The tab listener and the page listener below keep tab bar and pager in step; a reselect
        // does nothing.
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
        // The types 100, 0, 1 and 2 follow the order of mTitles, so tab 0 shows all orders and tab
        // 3 the finished ones.
        groupOrderFragment=new GroupOrderFragment();
        groupOrderFragment.setType(100);
        // setType and setFrom run before the pager gets its adapter, so each fragment's first load
        // in its initView already uses them.
        groupOrderFragment.setFrom(from);
        groupOrderFragment2=new GroupOrderFragment();
        groupOrderFragment2.setType(0);
        groupOrderFragment2.setFrom(from);
        groupOrderFragment3=new GroupOrderFragment();
        groupOrderFragment3.setType(1);
        groupOrderFragment3.setFrom(from);
        groupOrderFragment4=new GroupOrderFragment();
        groupOrderFragment4.setType(2);
        groupOrderFragment4.setFrom(from);
        list=new ArrayList<>();
        list.add(groupOrderFragment);
        list.add(groupOrderFragment2);
        list.add(groupOrderFragment3);
        list.add(groupOrderFragment4);
        adapter=new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        //判断入口：from=1:接诊 from=2:申请
        if(from==1){
            // Only the applied-for list, where from is not 1, offers the button that opens the
            // doctor list.
            tvApply.setVisibility(View.GONE);
        }else{
            tvApply.setVisibility(View.VISIBLE);
            tvApply.setText("专家会诊");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing from key falls back to 1, the list of orders the doctor receives.
        from=extras.getInt("from",1);
    }

    /**
     * Serves the fragments built in initView in list order and creates none itself.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{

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

    @OnClick(R.id.tv_apply)
    public void onViewClicked() {
        // Reached only through the button, which is visible only when from is not 1.
        Bundle bundle=new Bundle();
        bundle.putInt("type",2);
        readyGo(DoctorListActivity.class,bundle);
    }
}
