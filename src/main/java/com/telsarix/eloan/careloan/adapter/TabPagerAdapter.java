/*
 * Feeds a ViewPager a list of fragments with optional tab titles; the page count comes from the
 * fragment list and titles are read by the same index, so a non-null titles array needs at least
 * as many entries as there are fragments.
 */
package com.telsarix.eloan.careloan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    List<T> fragments;

    String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    //返回POSITION_NONE，notify时所有页面都会重建
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array gives every tab an empty title.
        return titles == null ? "" : titles[position];
    }

}
