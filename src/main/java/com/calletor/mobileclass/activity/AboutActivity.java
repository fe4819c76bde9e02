/*
 * Shows the about screen. The back image finishes the activity, and the version line is filled
 * from the package manager's versionName for this app's own package.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calletor.mobileclass.R;

/**
 * 关于：应用名称和当前版本
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getPackageInfo can throw NameNotFoundException. Any failure is only logged, and the
        // version text stays as the layout set it.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText("当前版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
