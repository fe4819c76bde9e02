/*
 * Collects a typed reply and posts it to one of two server endpoints, chosen by the "flag" extra
 * from the launching screen. onCreate reads the "flag" and "id" extras, initview wires the back
 * and submit views, and onClick checks the text before routing it. A flag of "answer" goes to
 * queryanswer (BaseUrl.answeringhuida); any other value, or no flag, goes to query
 * (BaseUrl.replyproblem). Both submit methods send the logged-in user's name, id and domain with
 * the reply and question id, then DES-decode the response and parse it into JudgeBean. The screen
 * closes only when that object equals "success".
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
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnswerActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_answer;
    private EditText ed_reply;//回答内容
    /**
     * Question id taken from the "id" extra; each submit method sends it under its own parameter
     * key.
     */
    private String c_QUESTIONID;
    /**
     * Only the exact value "answer" selects queryanswer; null or any other string selects query.
     */
    private String flag;//判断是否是提问页面传来的，都是表头不一样

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        flag = getIntent().getStringExtra("flag");
        c_QUESTIONID = getIntent().getStringExtra("id");
        initview();
    }

    //回答提交
    private void queryanswer( String reply) {
        //获取信息
        MyApplication myApplication = (MyApplication) getApplication();
        // User fields come from the login bean held by MyApplication; the numeric ids are turned
        // into strings by appending "".
        String CREATOR = myApplication.getLoginBean().getObject().getUSERNAME();
        String CREATORID = myApplication.getLoginBean().getObject().getUSERID() + "";
        String DOMAINID = myApplication.getLoginBean().getObject().getDOMAINID() + "";

        RequestParams params = new RequestParams(BaseUrl.answeringhuida);
        params.addBodyParameter("CREATOR", CREATOR);
        params.addBodyParameter("CREATORID", CREATORID);
        params.addBodyParameter("DOMAINID", DOMAINID);
        params.addBodyParameter("c_CONTENT", reply);
        // The answering endpoint receives the question id under the key C_QUESTIONOID.
        params.addBodyParameter("C_QUESTIONOID", c_QUESTIONID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
//                解密
                try {
                    // If decoding throws, the trace is printed and result keeps the raw response
                    // text, which Gson then parses as is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                //判断回复是否成功
                if (judgeBean.getObject().equals("success")) {
                    ToastUtil.show("回复成功！");
                    // Closing returns to the caller; AnsweringInfoActivity reloads its first page
                    // in onRestart, so the new reply shows there.
                    finish();
                } else {
                    ToastUtil.show("回复失败！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors only show a generic toast; the activity stays open and
                // nothing is retried.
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

    //课程问题回复提交
    private void query(String reply) {
        //获取信息
        MyApplication myApplication = (MyApplication) getApplication();
        String CREATOR = myApplication.getLoginBean().getObject().getUSERNAME();
        String CREATORID = myApplication.getLoginBean().getObject().getUSERID() + "";
        String DOMAINID = myApplication.getLoginBean().getObject().getDOMAINID() + "";

        // Course-question reply path: the text goes under c_ANSWER_CONTENT and the id under
        // c_QUESTIONID.
        RequestParams params = new RequestParams(BaseUrl.replyproblem);
        params.addBodyParameter("CREATOR", CREATOR);
        params.addBodyParameter("CREATORID", CREATORID);
        params.addBodyParameter("DOMAINID", DOMAINID);
        params.addBodyParameter("c_ANSWER_CONTENT", reply);
        params.addBodyParameter("c_QUESTIONID", c_QUESTIONID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
//                解密
                try {
                    // Same handling as in queryanswer: a failed decode leaves the raw text for
                    // Gson.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                //判断回复是否成功
                if (judgeBean.getObject().equals("success")) {
                    ToastUtil.show("回复成功！");
                    finish();
                } else {
                    ToastUtil.show("回复失败！");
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

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        ed_reply = (EditText) findViewById(R.id.ed_reply);
        tv_answer.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_answer:
                String reply = ed_reply.getText().toString();
                // Stops before any request is built when Regular.isnull rejects the reply text.
                if (Regular.isnull(reply)) {
                    ToastUtil.show("请填写您的回答");
                    return;
                }
                // The null check comes first so a missing flag falls through to query instead of
                // throwing on equals.
                if (flag != null && flag.equals("answer")) {
                    queryanswer(reply);
                } else {
                    query(reply);
                }
                break;
        }
    }
}
