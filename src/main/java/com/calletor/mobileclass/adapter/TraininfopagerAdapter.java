/*
 * Pages the class-detail fragments. Just before each page is instantiated, it gives that page's
 * fragment a Bundle holding the first entry of objects under the key "fragment". Titles come from
 * titles at the same index as the fragment.
 */
package com.calletor.mobileclass.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calletor.mobileclass.bean.TrainListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训班详情的两页（课程介绍、课程列表），每页都拿到所选的培训班
 */
public class TraininfopagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private ArrayList<TrainListBean.Lists> objects;
    private List<String> titles;

    public TraininfopagerAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<TrainListBean.Lists> objects, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.objects = objects;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Arguments are set before super.instantiateItem so the fragment has them when it is created.
     * Every page receives objects.get(0), so objects must not be empty.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("fragment", objects.get(0));
        fragments.get(position).setArguments(mBundle);
        return super.instantiateItem(container, position);
    }
}
