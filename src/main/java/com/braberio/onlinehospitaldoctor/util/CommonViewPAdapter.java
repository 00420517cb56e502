/*
 * Pager adapter over a fragment list and a title array supplied by the caller and paired by index;
 * the pager reads getCount, then getItem and getPageTitle for each position.
 */
package com.braberio.onlinehospitaldoctor.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of fixed fragments with one title each (titles[i] belongs to fragments.get(i)).
 */
public class CommonViewPAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public CommonViewPAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from the fragment list, so titles needs at least as many entries as
        // there are fragments.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
