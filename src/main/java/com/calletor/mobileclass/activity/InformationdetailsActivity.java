/*
 * Displays the body of one message in a WebView. The message arrives as a serialized MsgBean.Lists
 * in the intent extra "list". Its MESSAGE text is wrapped in a bare HTML page and loaded as UTF-8
 * without a base URL.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.MsgBean;

/**
 * 消息详情
 */

public class InformationdetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;

    private MsgBean.Lists lists;
    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informationdetails);
        // The caller must put a MsgBean.Lists under "list", because initview reads it right away
        // to build the page.
        lists= (MsgBean.Lists) getIntent().getSerializableExtra("list");
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        webview = (WebView) findViewById(R.id.webview);

        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        // LOAD_NO_CACHE makes the WebView load any resources the message refers to fresh each time
        // instead of from its cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");//设置字体编码
        //将网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setAllowFileAccess(true);    //是否可访问本地文件

        webview.setWebChromeClient(new WebChromeClient());

        String info_text = lists.getMESSAGE();

        // MESSAGE is inserted as raw markup, so any HTML tags in it are rendered rather than shown
        // as text.
        String html = "<html><head></head><body>"+info_text+"</body></html>";

        webview.loadDataWithBaseURL(null, html , "text/html", "utf-8",null);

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
