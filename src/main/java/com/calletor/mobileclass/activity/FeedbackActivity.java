/*
 * Lets a logged-in user send a feedback message to the server. Clicking the query view reads the
 * reply field and rejects empty text. Otherwise query posts the text together with the user's
 * name, id and domain id, taken from the login bean held by MyApplication. The response is parsed
 * as a JudgeBean. A non-null object counts as success, which shows a toast and closes the screen;
 * any other outcome shows a failure toast and leaves the text in place.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.JudgeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_query;
    private EditText ed_reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        ed_reply = (EditText) findViewById(R.id.ed_reply);

        img_back.setOnClickListener(this);
        tv_query.setOnClickListener(this);
    }

    /**
     * Requires a login bean in MyApplication, because all three identity fields are read from it
     * before the request is built; the "" + prefix turns each value into a string body parameter.
     */
    private void query(String c_MESSAGECONTENT) {
        MyApplication application = (MyApplication) getApplication();
        RequestParams params = new RequestParams(BaseUrl.fankui);
        params.addBodyParameter("CREATOR", "" + application.getLoginBean().getObject().getUSERNAME());
        params.addBodyParameter("CREATORID", ""+application.getLoginBean().getObject().getUSERID());
        params.addBodyParameter("DOMAINID", ""+application.getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("c_MESSAGECONTENT", c_MESSAGECONTENT);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                // The server signals acceptance only through a non-null object, and the screen
                // stays open on failure so the user can send again.
                if (judgeBean.getObject() != null) {
                    ToastUtil.show("反馈成功！");
                    finish();
                } else {
                    ToastUtil.show("反馈失败！");
                }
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
            case R.id.tv_query:
                String reply = ed_reply.getText().toString();
                // Empty input stops here, so no request is sent and the screen stays open.
                if (Regular.isnull(reply)) {
                    ToastUtil.show("输入不能为空!");
                    return;
                }
                query(reply);
                break;
        }
    }
}
