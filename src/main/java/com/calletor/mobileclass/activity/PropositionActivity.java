/*
 * Teacher screen that groups submitted questions into four tabs backed by a ViewPager. Titles and
 * fragments are added in the same index order: tab 0 "待审批" shows PropositiontotalFragment, 1
 * PropositionpassFragment, 2 PropositionexamineFragment, and 3 PropositionfailFragment. Both lists
 * go to PropositionpagerAdapter, and the TabLayout takes its labels from that adapter. The
 * tv_login button opens PropositiontypeActivity.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.PropositionpagerAdapter;
import com.calletor.mobileclass.fagment.PropositionexamineFragment;
import com.calletor.mobileclass.fagment.PropositionfailFragment;
import com.calletor.mobileclass.fagment.PropositionpassFragment;
import com.calletor.mobileclass.fagment.PropositiontotalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师出题页面
 */
public class PropositionActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView img_back;
    private ViewPager viewpager_proposition;
    private TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposition);
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_login = (TextView) findViewById(R.id.tv_login);
        TabLayout tab = (TabLayout) findViewById(R.id.tab_proposition);
        viewpager_proposition = (ViewPager) findViewById(R.id.viewpager_proposition);
        // A limit of 4 pages on each side of the current one covers all four tabs, so every
        // fragment stays created while swiping.
        viewpager_proposition.setOffscreenPageLimit(4);
        List<String> titles = new ArrayList<>();
        titles.add(0,"待审批");
        titles.add(1,"已通过");
        titles.add(2,"审核中");
        titles.add(3,"未通过");
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragmenttotil = new PropositiontotalFragment();
        fragments.add(fragmenttotil);
        Fragment fragmentpass = new PropositionpassFragment();
        fragments.add(fragmentpass);
        Fragment fragmentexamine = new PropositionexamineFragment();
        fragments.add(fragmentexamine);
        Fragment fragmentfail = new PropositionfailFragment();
        fragments.add(fragmentfail);
        PropositionpagerAdapter adapter = new PropositionpagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewpager_proposition.setAdapter(adapter);
        // Links the TabLayout and the ViewPager, so selecting a tab changes the page and swiping
        // updates the selected tab.
        tab.setupWithViewPager(viewpager_proposition);
        tab.setTabsFromPagerAdapter(adapter);
        img_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Despite its id, tv_login here starts PropositiontypeActivity. The activity stays on
            // the back stack.
            case R.id.tv_login:

                Intent intent = new Intent(PropositionActivity.this, PropositiontypeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
