/*
 * Shows a list fetched from BaseUrl.linkqq, loaded once when the screen is created and again on
 * each pull-to-refresh. The response goes through DesUtils.desDecode, is parsed with Gson, and its
 * items replace the contents of the list that LinkQQAdapter shows. The back arrow only closes the
 * screen.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.LinkQQAdapter;
import com.calletor.mobileclass.bean.LinkQQBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LinkQQActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private MyNoneListview lv_linkqq;
    private SwipeRefreshLayout srf_main;
    /**
     * The adapter holds this instance, so loads clear and refill it in place rather than replacing
     * it.
     */
    private ArrayList<LinkQQBean.Object> objects = new ArrayList<>();
    private LinkQQAdapter linkQQAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkqq);
        initview();
        // Loads once at start-up; later loads come only from pull-to-refresh.
        loadlist();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_linkqq = (MyNoneListview) findViewById(R.id.lv_linkqq);

        // 刷新控件
        srf_main = (SwipeRefreshLayout) findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // 刷新控件刷新数据时刷新监听的事件
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                loadlist();
            }
        });

        linkQQAdapter = new LinkQQAdapter(this,objects);
        lv_linkqq.setAdapter(linkQQAdapter);
        img_back.setOnClickListener(this);
    }

    private void loadlist() {
        RequestParams params = new RequestParams(BaseUrl.linkqq);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the raw response is handed to Gson as it is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                LinkQQBean linkQQBean = gson.fromJson(result, LinkQQBean.class);
                // Clearing first makes every successful load replace the list instead of adding to
                // it.
                objects.clear();
                objects.addAll(linkQQBean.getObject());
                linkQQAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so the refresh indicator always stops.
                srf_main.setRefreshing(false);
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
