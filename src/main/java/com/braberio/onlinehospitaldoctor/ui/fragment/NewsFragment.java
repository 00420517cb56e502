/*
 * Hosts three child list screens in a swipeable ViewPager under a segmented tab bar, and installs
 * its own toolbar as the activity's action bar with a navigation-drawer toggle. initView sets up
 * the toolbar first, then builds the page list and calls vpager to bind the adapter. vpager keeps
 * the tabs and the pager in sync in both directions. The order of `list` must match the order of
 * `mTitles`, because the adapter and the tab bar both index by position.
 */
package com.braberio.onlinehospitaldoctor.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.braberio.onlinehospitaldoctor.util.CommonViewPAdapter;

import java.util.ArrayList;

/**
 * 咨询
 */

public class NewsFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tl_4)
    SegmentTabLayout tl4;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab labels, index-aligned with the three fragments added to `list`.
     */
    private String[] mTitles = {"图文咨询", "签约用户", "会诊医生"};
    ImageTextFragment imageTextFragment;
    ContractUserFragment contractUserFragment;
    VisitDoctorFragment visitDoctorFragment;
    ArrayList<Fragment> list;
    CommonViewPAdapter viewPAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        setToolBar();
        imageTextFragment = new ImageTextFragment();
        contractUserFragment = new ContractUserFragment();
        visitDoctorFragment = new VisitDoctorFragment();
        list = new ArrayList<>();
        list.add(imageTextFragment);
        list.add(contractUserFragment);
        list.add(visitDoctorFragment);
        vpager();
    }

    private void setToolBar() {
        // The casts require the hosting activity to be MainActivity and an AppCompatActivity, or
        // they throw ClassCastException; its drawer field mAmDl must already be set.
        MainActivity mainActivity = ((MainActivity) getActivity());
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);//设置返回键可用
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The toggle ties the drawer to the toolbar's navigation icon; the same string resource
        // serves as both the open and the close description.
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(mainActivity, mainActivity.mAmDl, mToolbar, R.string.app_name, R.string.app_name);

        // syncState matches the icon to the drawer's current open or closed state.
        abdt.syncState();

        // As the drawer's listener, the toggle keeps its icon updated while the drawer slides.
        mainActivity.mAmDl.setDrawerListener(abdt);

        // The title is blanked and hidden so the toolbar shows no text.
        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void vpager() {

        // The child fragment manager is used because these pages are nested inside this fragment.
        viewPAdapter = new CommonViewPAdapter(getChildFragmentManager(), list, mTitles);
        viewpager.setAdapter(viewPAdapter);
        //设置标题
        tl4.setTabData(mTitles);
        tl4.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager to that page.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the highlighted tab, so both controls always show the same index.
                tl4.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on the first tab, the consultation list.
        viewpager.setCurrentItem(0);
    }
}
