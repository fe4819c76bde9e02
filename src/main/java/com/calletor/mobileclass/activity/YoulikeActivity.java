/*
 * Declares an activity with no layout, fields or behaviour of its own.
 */
package com.calletor.mobileclass.activity;

import android.support.v7.app.AppCompatActivity;

public class YoulikeActivity extends AppCompatActivity {
}
