/*
 * Answering screen with a tab bar over a ViewPager of three list pages (AnsweringAllFragment,
 * AnsweringFailFragment, AnsweringPassFragment) held in this fragment's child manager, plus a view
 * that opens AskActivity. initview builds the pages and tabs and wires the click listener.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.AskActivity;
import com.calletor.mobileclass.adapter.PropositionpagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：答疑界面
 */
public class AnsweringFragment extends Fragment implements View.OnClickListener {
    private View rootview;
    private TextView tv_login;
    private ViewPager viewpager_proposition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_answering, null);
        initview();
        return rootview;
    }

    private void initview() {
        tv_login = (TextView) rootview.findViewById(R.id.tv_login);
        TabLayout tab = (TabLayout) rootview.findViewById(R.id.tab_proposition);
        viewpager_proposition = (ViewPager) rootview.findViewById(R.id.viewpager_proposition);
        // With three pages, a limit of 3 on each side keeps every page alive, so switching tabs
        // keeps each page's loaded list.
        viewpager_proposition.setOffscreenPageLimit(3);
        // Titles and fragments are passed to PropositionpagerAdapter in matching order, index 0 to
        // 2.
        List<String> titles = new ArrayList<>();
        titles.add(0, "全部");
        titles.add(1,"未解决");
        titles.add(2,"已解决");
        List<Fragment> fragments = new ArrayList<>();
        // setupWithViewPager below rebuilds the tabs from the pager adapter, so tabs added here do
        // not last.
        tab.addTab(tab.newTab().setText(titles.get(0)));
        Fragment fragmenttotil = new AnsweringAllFragment();
        fragments.add(fragmenttotil);
        tab.addTab(tab.newTab().setText(titles.get(0)));
        Fragment fragmentfail = new AnsweringFailFragment();
        fragments.add(fragmentfail);
        tab.addTab(tab.newTab().setText(titles.get(0)));
        Fragment fragmentpass = new AnsweringPassFragment();
        fragments.add(fragmentpass);
        // Child fragment manager, so the pages are nested inside this fragment's lifecycle.
        PropositionpagerAdapter adapter = new PropositionpagerAdapter(getChildFragmentManager(), fragments,titles);
        viewpager_proposition.setAdapter(adapter);
        tab.setupWithViewPager(viewpager_proposition);
        tab.setTabsFromPagerAdapter(adapter);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                Intent intent = new Intent(getActivity(), AskActivity.class);
                // AskActivity receives the string extra "flag" with the value "answer" from this
                // screen.
                intent.putExtra("flag","answer");
                startActivity(intent);
                break;
        }
    }
}
