/*
 * Shows answer explanations one question per page. It creates one ParsingFragment for each entry
 * in the application's getExercisesBeans list and passes them, together with the application
 * object, to ExercisespagerAdapter. The "id" extra picks the starting page and defaults to 0.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.ExercisespagerAdapter;
import com.calletor.mobileclass.fagment.ParsingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 答案解析：每题一页，可带 id（第几题，从0起）
 */
public class ParsingActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parsing);
        img_back = (ImageView) findViewById(R.id.img_back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The question list lives on the application object, so it must be filled before this
        // screen opens; an empty list gives a pager with no pages.
        MyApplication myappaction = (MyApplication) getApplication();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < myappaction.getExercisesBeans().size(); i++) {
            fragments.add(new ParsingFragment());
        }
        viewpager.setAdapter(new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction));
        // The index is zero-based, so an id of 2 opens the third question.
        viewpager.setCurrentItem(getIntent().getIntExtra("id", 0));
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
