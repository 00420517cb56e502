/*
 * Builds the forum screen: a toolbar tied to the main activity's drawer, and two tabs backed by
 * ForumChildFragment instances of type 1 and type 2. The tab bar and ViewPager are kept in step in
 * both directions: choosing a tab moves the pager, and swiping selects the tab. MyPagerAdapter
 * reads the pages from list and the titles from mTitles, so both must share index order. The
 * search and add buttons each open their own activity.
 */
package com.braberio.onlinehospitaldoctor.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.AddForumActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumChildFragment;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumSearchActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.braberio.onlinehospitaldoctor.ui.bean.TabEntity;

import java.util.ArrayList;

public class ForumFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tl)
    CommonTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Built from mTitles in initView, so tab index i matches page index i.
     */
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Index 0 pairs with the type 1 child and index 1 with type 2. getPageTitle indexes this array
     * by pager position, so any new title needs a matching fragment in list.
     */
    private String[] mTitles = {"病例分析", "学术交流"};

    ForumChildFragment forumSonFragment;
    ForumChildFragment forumSonFragment2;
    /**
     * Must be filled before the adapter is attached, since getCount and getItem read it directly.
     */
    ArrayList<Fragment> list;
    MyPagerAdapter adapter;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void initView() {
        setToolBar();

        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // Each tab carries only a title; both numeric arguments are 0.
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

        // setOnPageChangeListener holds a single listener, so a later call would replace this tab
        // sync.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tablayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each child is told its type before it is added to the pager, so the type is set when the
        // pager first creates its view.
        forumSonFragment = new ForumChildFragment();
        forumSonFragment.setType(1);
        forumSonFragment2 = new ForumChildFragment();
        forumSonFragment2.setType(2);
        list = new ArrayList<>();
        list.add(forumSonFragment);
        list.add(forumSonFragment2);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
    }

    private void setToolBar() {
        // The host must be MainActivity, because its mAmDl drawer is what the toggle controls.
        MainActivity mainActivity = (MainActivity) getActivity();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // app_name serves as both open and close descriptions. syncState matches the icon to the
        // drawer's current state, and registering the toggle as the drawer listener keeps it
        // updated.
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(mainActivity, mainActivity.mAmDl, mToolbar, R.string.app_name, R.string.app_name);
        abdt.syncState();
        mainActivity.mAmDl.setDrawerListener(abdt);
        // The title is blanked and title display is turned off, so the toolbar shows only its own
        // layout.
        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * One handler for both ids; each opens an activity through the base fragment's startActivity
     * helper.
     */
    @OnClick({R.id.tv_search, R.id.lay_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_search:
                startActivity(ForumSearchActivity.class);
                break;
            case R.id.lay_right:
                startActivity(AddForumActivity.class);
                break;
        }
    }

    /**
     * Pages come straight from list. FragmentPagerAdapter keeps created fragments in the manager,
     * so getItem runs only for a page that is not already there.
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
