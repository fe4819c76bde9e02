/*
 * Hosts the main screen with bottom tabs. Each addTab call appends a fragment and a tab at the
 * same index, and selecting a tab shows the fragment at that position. show hides the previous
 * fragment and either shows the new one or adds it to fl_main the first time, so pages keep their
 * state instead of being rebuilt. The first tab becomes selected before the listener is
 * registered, so the first page is shown directly at the end of onCreate.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.fagment.AnsweringFragment;
import com.calletor.mobileclass.fagment.ClassFragment;
import com.calletor.mobileclass.fagment.IndexFragment;
import com.calletor.mobileclass.fagment.IndexNewFragment;
import com.calletor.mobileclass.fagment.LibraryFragment;
import com.calletor.mobileclass.fagment.MineFragment;
import com.calletor.mobileclass.fagment.ProblemFragment;
import com.calletor.mobileclass.fagment.SearchFragment;

import java.util.ArrayList;

/**
 * 主界面：底部标签切换各个页面（显示/隐藏，不重建）；页面发起的startActivityForResult，结果由FragmentActivity交回该页面
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tab_main;
    /**
     * Index i holds the fragment for tab i. addTab is the only place that fills this list, which
     * keeps the two in step.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Null until the first show call; after that it is the fragment from the last committed
     * transaction.
     */
    private Fragment current;//当前显示的页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab_main = (TabLayout) findViewById(R.id.tab_main);

        //各个标签页：标题和页面，加一个页面只需加一行
        addTab("首页", new IndexNewFragment());
        addTab("学习", new IndexFragment());
        addTab("课程", new ClassFragment());
        addTab("文库", new LibraryFragment());
        addTab("答疑", new AnsweringFragment());
        addTab("问题", new ProblemFragment());
        addTab("搜索", new SearchFragment());
        addTab("我的", new MineFragment());

        tab_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tab.getPosition() is the index the tab got in addTab, which is the same index
                // its fragment got in fragments.
                show(fragments.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        show(fragments.get(0));
    }

    private void addTab(String title, Fragment fragment) {
        fragments.add(fragment);
        tab_main.addTab(tab_main.newTab().setText(title));
    }

    /**
     * 隐藏当前页面，显示选中的页面（第一次显示时才加入）
     */
    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main, fragment);
        }
        // commitNow runs the transaction at once, so isAdded is already true on the next show call
        // and a fragment is never added twice.
        transaction.commitNow();
        current = fragment;
    }
}
