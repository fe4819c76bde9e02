/*
 * Serves a fixed list of fragments as pager pages, taking the tab title for page i from titles at
 * index i.
 */
package com.calletor.mobileclass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分页标签适配器：页面来自固定的碎片列表，标题来自同位置的标题列表
 */
public class PropositionpagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public PropositionpagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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

    /**
     * The page count comes from fragments, so titles needs at least as many entries or this throws
     * IndexOutOfBoundsException.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
