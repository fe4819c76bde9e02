/*
 * Shows a list of proposition categories, first from a copy saved in the "User" preferences, then
 * from a fresh server response. The list field is shared with the adapter. Each parse replaces its
 * contents in place and notifies the adapter, so the adapter must exist before any data is loaded.
 * The back image closes the screen.
 */
package com.calletor.mobileclass.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.PropositiontypeAdapter;
import com.calletor.mobileclass.bean.TypeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PropositiontypeActivity extends AppCompatActivity implements View.OnClickListener {


    private ListView lv_proposition;
    private PropositiontypeAdapter propositiontypeAdapter;
    /**
     * The same list object is handed to the adapter, so it must be changed in place, never
     * reassigned.
     */
    private ArrayList<TypeBean.Object> typeBeens = new ArrayList<>();
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propositiontype);
        initview();
    }

    private void loaddata() {
        SharedPreferences sp = getSharedPreferences("User", MODE_PRIVATE);
        // When a string is stored under "propositiontype", it is rendered right away, while the
        // network request below is still running.
        if (sp.getString("propositiontype", "")!="") {
            loaddatainfo(sp.getString("propositiontype", ""));
        }
        MyApplication app=(MyApplication)getApplication();
        String dom=""+app.getLoginBean().getObject().getDOMAINID();
        // The URL is the coursetype base, then the login's domain id, then the fixed segment 37.
        RequestParams requestParams = new RequestParams(BaseUrl.coursetype + "/" + dom + "/37");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the raw response string is parsed as it is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaddatainfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses a JSON category response and refreshes the shared list. An empty category array only
     * shows a toast, so whatever the list already held stays on screen.
     */
    private void loaddatainfo(String result) {
        Gson gson = new Gson();
        TypeBean typeBean = gson.fromJson(result, TypeBean.class);
        int number = typeBean.getObject().size();
        if (number == 0) {
            ToastUtil.show("没有分类信息");
        } else {
            // The list is cleared and refilled rather than replaced, because the adapter keeps a
            // reference to this exact list.
            typeBeens.clear();
            typeBeens.addAll(typeBean.getObject());
            propositiontypeAdapter.notifyDataSetChanged();
            propositiontypeAdapter.notifyDataSetChanged();
        }
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_proposition = (ListView) findViewById(R.id.lv_proposition);
        propositiontypeAdapter = new PropositiontypeAdapter(this,typeBeens);
        lv_proposition.setAdapter(propositiontypeAdapter);
        img_back.setOnClickListener(this);
        // Loading must come after the adapter is set, since a saved list is parsed synchronously
        // and notifies the adapter at once.
        loaddata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
