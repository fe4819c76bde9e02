/*
 * Lists download tasks. The adapter is given the DownloadManager singleton rather than a list, so
 * the rows come from whatever that manager holds. Clicks routed to this activity finish it.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.DownloadAdapter;
import com.calletor.mobileclass.utils.download.DownloadManager;

/**
 * 下载管理
 */
public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView lv_download;
    private DownloadAdapter downloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        findViewById(R.id.img_back).setOnClickListener(this);
        lv_download = (ListView) findViewById(R.id.lv_download);
        downloadAdapter = new DownloadAdapter(this, DownloadManager.getInstance());
        lv_download.setAdapter(downloadAdapter);
    }

    @Override
    public void onClick(View v) {
        // No id check is needed because the back image is the only view registered with this
        // listener.
        finish();
    }
}
