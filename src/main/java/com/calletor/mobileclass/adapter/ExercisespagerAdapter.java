/*
 * Pages through fragments supplied by the caller. Each time a page is instantiated, its fragment
 * gets the exercise at the same position in the application's exercise list, as a Serializable
 * argument under "fragment". getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page.
 */
package com.calletor.mobileclass.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.ExercisesBean;

import java.util.ArrayList;
import java.util.List;

public class ExercisespagerAdapter extends FragmentStatePagerAdapter {
    private MyApplication myappaction;
    private List<Fragment> fragments;
    private ArrayList<ExercisesBean> exercisesBeans;

    public ExercisespagerAdapter(FragmentManager fm, List<Fragment> fragments, MyApplication myappaction) {
        super(fm);
        this.myappaction = myappaction;
        this.fragments = fragments;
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
    public Object instantiateItem(ViewGroup container, int position) {
        Bundle mBundle = new Bundle();
        // The application's list must hold at least as many exercises as there are fragments, or
        // get throws.
        mBundle.putSerializable("fragment", myappaction.getExercisesBeans().get(position));
        fragments.get(position).setArguments(mBundle);
        return super.instantiateItem(container, position);

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
