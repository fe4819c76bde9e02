package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calletor.mobileclass.R;

/**
 * 主界面：底部标签切换各个页面
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
