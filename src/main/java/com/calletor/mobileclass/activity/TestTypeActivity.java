/*
 * Lists course categories for the logged-in user's domain in a ListView. Category JSON cached
 * under the "usertype" preference key is shown at once. A request to BaseUrl.coursetype for the
 * user's domain then replaces it with the server's list after DES decoding. Both paths go through
 * loaddatainfo, which parses the JSON with Gson and refreshes the list shared with the adapter.
 */
package com.calletor.mobileclass.activity;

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

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestTypeActivity extends AppCompatActivity implements View.OnClickListener {
        private ListView lv_course;
        private ImageView img_back;
        private CoursetypeAdapter coursetypeAdapter;
        /**
         * Passed to CoursetypeAdapter, then cleared and refilled in place so that the adapter
         * keeps seeing the same list.
         */
        private ArrayList<TypeBean.Object> typeBeens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testtype);
        initview();
    }

    private void loaddata() {
        SharedPreferences sharedPreferences=getSharedPreferences("User",MODE_PRIVATE);
        // A missing or empty cached value skips the immediate render.
        if(!"".equals(sharedPreferences.getString("usertype",""))){
            loaddatainfo(sharedPreferences.getString("usertype",""));
        }
        MyApplication myApplication= (MyApplication) getApplication();
        // Requires MyApplication to hold a login bean; the domain id becomes a path segment of the
        // request URL.
        String dom=myApplication.getLoginBean().getObject().getDOMAINID()+"";
        RequestParams params=new RequestParams(BaseUrl.coursetype+"/"+dom+"/40");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the raw response is parsed as it is.
                    result=DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaddatainfo(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * An empty category list only shows a toast and keeps the current items, so a cached list
     * stays visible. Gson returns null for a null or empty string, and the getObject call then
     * throws.
     */
    private void loaddatainfo(String result) {
        Gson gson = new Gson();
        TypeBean typeBean = gson.fromJson(result, TypeBean.class);
        int number =typeBean.getObject().size();
        if (number==0){
            ToastUtil.show("没有分类信息");
        }else {
            typeBeens.clear();
            typeBeens.addAll(typeBean.getObject());
            coursetypeAdapter.notifyDataSetChanged();
            coursetypeAdapter.notifyDataSetChanged();
        }

    }


    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_course= (ListView) findViewById(R.id.lv_course);
        String type=getIntent().getStringExtra("type");
        // The adapter must exist before loaddata runs, because loaddatainfo calls
        // notifyDataSetChanged on it, possibly at once from the cached value.
        coursetypeAdapter=new CoursetypeAdapter(this,typeBeens,type,0);
        lv_course.setAdapter(coursetypeAdapter);
        img_back.setOnClickListener(this);
        loaddata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
