/*
 * Shows three history pages (my questions, my answers, browse records) as fragments in a
 * ViewPager, with a TabLayout linked to it for switching. Titles and fragments are two parallel
 * lists handed to PropositionpagerAdapter, so index i of one must match index i of the other.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.PropositionpagerAdapter;
import com.calletor.mobileclass.fagment.MyaskFragment;
import com.calletor.mobileclass.fagment.MybrowseFragment;
import com.calletor.mobileclass.fagment.MyproblemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录：我的提问、我的回答、浏览记录
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Title order: 0 is my questions, 1 is my answers, 2 is browse records. The fragments
        // below are added in that same order.
        List<String> titles = new ArrayList<>();
        titles.add("我的提问");
        titles.add("我的回答");
        titles.add("浏览记录");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyproblemFragment());
        fragments.add(new MyaskFragment());
        fragments.add(new MybrowseFragment());
        ViewPager viewpager_history = (ViewPager) findViewById(R.id.viewpager_history);
        // With three pages, a limit of 2 keeps the neighbours of any page retained, so all three
        // pages stay loaded while the user switches between tabs.
        viewpager_history.setOffscreenPageLimit(2);
        viewpager_history.setAdapter(new PropositionpagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_history)).setupWithViewPager(viewpager_history);
    }
}
