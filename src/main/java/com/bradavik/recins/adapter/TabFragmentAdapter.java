/*
 * Pages through a list of fragments supplied by the caller; FragmentStatePagerAdapter gets each
 * page from getItem and the page count from getCount, both read straight from that list.
 */
package com.bradavik.recins.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * tab中Fragment的Adapter
 */

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
