/*
 * Shows a list of course categories, first from a cached JSON string in the User preferences and
 * then from the server. loaddata() shows the cached copy when present and then requests the
 * category endpoint for the user's domain. Both paths go through loaddatainfo(), which parses a
 * TypeBean and replaces the adapter's list. The int type taken from the intent is passed unchanged
 * to CoursetypeAdapter.
 */
package com.calletor.mobileclass.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.CoursetypeAdapter;
import com.calletor.mobileclass.bean.TypeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 课程列表------分类点击
 */
public class CoursetypeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private ListView lv_course;
    private CoursetypeAdapter coursetypeAdapter;
    /**
     * Given to the adapter by reference and refilled in place by loaddatainfo.
     */
    private ArrayList<TypeBean.Object> typeBeens=new ArrayList<>();  //分类
    /**
     * Defaults to 1 when the launching intent has no type extra; it is only forwarded to the
     * adapter.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        type = this.getIntent().getIntExtra("type", 1);
        initview();

    }

    private void loaddata() {

        SharedPreferences sharedPreferences = this.getSharedPreferences("User", Context.MODE_PRIVATE);
        // A cached category JSON is shown right away, so the list is filled while the request
        // runs; the server reply then replaces it.
        if(sharedPreferences.getString("coursetype","")!=""){
            loaddatainfo(sharedPreferences.getString("coursetype",""));
        }

        MyApplication myApplication = (MyApplication) getApplication();
        final String dom = myApplication.getLoginBean().getObject().getDOMAINID()+"";
        // The path is the category base URL, then the domain id, then a fixed segment.
        RequestParams params = new RequestParams(BaseUrl.coursetype+"/"+dom+"/11");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A failed decode leaves the raw text for Gson to parse.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaddatainfo(result);
            }

            // On failure nothing changes, so any cached list stays on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void loaddatainfo(String result) {
        Gson gson = new Gson();
        TypeBean typeBean = gson.fromJson(result, TypeBean.class);
        int number=typeBean.getObject().size();
        // An empty result only shows a toast and keeps the list already displayed, such as the
        // cached one.
        if (number==0){
            ToastUtil.show("没有分类信息");
        }else {
            typeBeens.clear();
            typeBeens.addAll(typeBean.getObject());
            coursetypeAdapter.notifyDataSetChanged();
        }
    }

    private void initview() {
        img_back=(ImageView) findViewById(R.id.img_back);
        lv_course=(ListView)findViewById(R.id.lv_course);
        coursetypeAdapter=new CoursetypeAdapter(this,typeBeens,type);
        lv_course.setAdapter(coursetypeAdapter);

        img_back.setOnClickListener(this);
        // Runs after the adapter is attached, because loaddatainfo notifies it as soon as data is
        // parsed.
        loaddata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                this.finish();
                break;
            default:
                break;
        }
    }

}
