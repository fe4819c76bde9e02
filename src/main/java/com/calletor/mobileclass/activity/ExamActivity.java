/*
 * Opens the page whose address arrives in the "url" extra inside a WebView. JavaScript is on, and
 * a default WebViewClient keeps links loading in this view rather than an outside browser. The
 * back image finishes the activity.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calletor.mobileclass.R;

/**
 * 竞赛考试：打开考试系统登录后给出的页面
 */
public class ExamActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        img_back = (ImageView) findViewById(R.id.img_back);
        webview = (WebView) findViewById(R.id.webview);

        //考试页面需要脚本，页面内跳转不离开本页
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        // The caller must put the page address under the "url" extra; nothing here checks it
        // before loading.
        webview.loadUrl(getIntent().getStringExtra("url"));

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
