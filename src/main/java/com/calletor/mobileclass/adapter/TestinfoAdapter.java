/*
 * Behaves exactly as TestparsingAdapter, passing the context and application object straight to
 * its constructor.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;

import com.calletor.mobileclass.activity.MyApplication;

/**
 * 成绩页的题号格子：即 TestparsingAdapter，点格子看该题解析
 */
public class TestinfoAdapter extends TestparsingAdapter {

    public TestinfoAdapter(Context context, MyApplication myappaction) {
        super(context, myappaction);
    }
}
