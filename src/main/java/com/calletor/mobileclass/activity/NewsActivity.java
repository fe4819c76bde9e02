/*
 * Shows one news or notice item from intent extras: title and time as text, an optional image, and
 * the article page loaded from the "content" address. initview looks up and fills every view once,
 * so it must run after setContentView.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.utils.LoadImageUtils;

import org.xutils.x;

/**
 * 新闻、通知详情：标题、时间、图片和文章页面
 */
public class NewsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_time;
    private ImageView img_news;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        img_news = (ImageView) findViewById(R.id.img_news);
        webview = (WebView) findViewById(R.id.webview);

        // A missing title or time extra gives setText a null, which leaves that text view empty.
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_time.setText(getIntent().getStringExtra("time"));
        //通知列表传来的图片为空，不显示图片
        String img = getIntent().getStringExtra("img");
        // A null or empty "img" sets the image view to GONE so it takes no space. Otherwise xUtils
        // binds the address with PHOTO_OPTIONS.
        if (img == null || img.equals("")) {
            img_news.setVisibility(View.GONE);
        } else {
            x.image().bind(img_news, img, LoadImageUtils.PHOTO_OPTIONS());
        }
        //文章页面在本页内打开
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView, and JavaScript is
        // enabled for the article page.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("content"));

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
