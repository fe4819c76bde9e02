/*
 * Shows the details of a training course in two swipeable pages, an introduction page and a course
 * list page, linked to a TabLayout. The course list passed in as the serializable "objects" extra
 * is handed to TraininfopagerAdapter together with the fragments and titles.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.TraininfopagerAdapter;
import com.calletor.mobileclass.bean.TrainListBean;
import com.calletor.mobileclass.fagment.TraininfoFragment;
import com.calletor.mobileclass.fagment.TrainlistFragment;

import java.util.ArrayList;
import java.util.List;

public class TraininfoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private ViewPager viewpager_traininfo;
    private ArrayList<TrainListBean.Lists> objects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traininfo);
        // The cast is unchecked; the starting activity must put an ArrayList of
        // TrainListBean.Lists under "objects", and without that extra the value is null.
        objects = (ArrayList<TrainListBean.Lists>) getIntent().getSerializableExtra("objects");
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        TabLayout tab = (TabLayout) findViewById(R.id.tab_mine);
        viewpager_traininfo = (ViewPager) findViewById(R.id.viewpager_traininfo);
        List<String> titles = new ArrayList<>();
        titles.add(0,"课程介绍");
        titles.add(1,"课程列表");
        // Fragment order matches title order: index 0 is the introduction page and index 1 the
        // list page.
        List<Fragment> fragments = new ArrayList<>();
        tab.addTab(tab.newTab().setText(titles.get(0)));
        Fragment fragmentinfo = new TraininfoFragment();
        fragments.add(fragmentinfo);
        tab.addTab(tab.newTab().setText(titles.get(0)));
        Fragment fragmentlist = new TrainlistFragment();
        fragments.add(fragmentlist);
        TraininfopagerAdapter adapter = new TraininfopagerAdapter(getSupportFragmentManager(), fragments, objects,titles);
        viewpager_traininfo.setAdapter(adapter);
        // setupWithViewPager ties tab selection and page swipes together, building the tabs from
        // the adapter's page titles.
        tab.setupWithViewPager(viewpager_traininfo);
        tab.setTabsFromPagerAdapter(adapter);

        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
