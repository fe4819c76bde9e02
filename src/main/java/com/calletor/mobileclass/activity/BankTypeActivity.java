/*
 * Loads the question-bank categories from BaseUrl.banktype, decodes the reply with DesUtils,
 * parses it with Gson and shows the groups in an expandable list through BankTypeAdapter. The
 * adapter is bound to the shared objects list before the request starts. The success callback then
 * only appends to that list and calls notifyDataSetChanged, and request errors only show a toast.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.BankTypeAdapter;
import com.calletor.mobileclass.bean.BankTypeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 题库分类：大类展开出小类，点小类打开该类的题库
 */
public class BankTypeActivity extends AppCompatActivity {
    /**
     * Owned by this activity and passed by reference to bankTypeAdapter. It starts empty and is
     * filled when the single request in onCreate succeeds.
     */
    private ArrayList<BankTypeBean.Object> objects = new ArrayList<>();
    private BankTypeAdapter bankTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banktype);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankTypeAdapter = new BankTypeAdapter(this, objects);
        ((ExpandableListView) findViewById(R.id.elv_banktype)).setAdapter(bankTypeAdapter);
        x.http().get(new RequestParams(BaseUrl.banktype), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, result keeps the raw reply and that raw text goes to
                    // Gson.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                objects.addAll(new Gson().fromJson(result, BankTypeBean.class).getObject());
                // The adapter reads the same list object, so this notify is all it needs to redraw
                // with the new groups.
                bankTypeAdapter.notifyDataSetChanged();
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
}
