/*
 * Fetches the tax-law content from BaseUrl.laws, decodes it with DesUtils, reads its object field
 * through Gson into a StringBean and shows it in a WebView. The request starts from onCreate. The
 * HTML is written into the view in the success callback, and errors only raise a toast.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.StringBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 税收法规：显示服务器给出的法规页面
 */
public class LawsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws);
        img_back = (ImageView) findViewById(R.id.img_back);
        webview = (WebView) findViewById(R.id.webview);
        img_back.setOnClickListener(this);
        loadlaws();
    }

    private void loadlaws() {
        RequestParams params = new RequestParams(BaseUrl.laws);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // When decoding fails, the raw reply is kept and handed to Gson unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //object是法规内容（HTML）
                StringBean laws = new Gson().fromJson(result, StringBean.class);
                // The server's fragment is wrapped in a bare html/body shell so the WebView gets a
                // whole document. For example, an object of "<p>A</p>" becomes
                // "<html><head></head><body><p>A</p></body></html>".
                String html = "<html><head></head><body>" + laws.getObject() + "</body></html>";
                // With a null base URL the page loads as about:blank, so relative links and images
                // in the HTML do not resolve against the server. The data is declared as UTF-8
                // HTML.
                webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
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
