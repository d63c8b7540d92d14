package com.ib.xmlshop.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a screen: each page is a fragment with its tab title. Pages are added through
 * addFragment before the adapter is given to the pager.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Inserts the page at the given position, shifting any later pages.
     */
    public void addFragment(int position, Fragment fragment, String title) {
        fragments.add(position, fragment);
        titles.add(position, title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
