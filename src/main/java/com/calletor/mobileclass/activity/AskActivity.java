/*
 * Lets the user submit a new question, a title plus content, to one of two endpoints chosen by the
 * "flag" extra. With flag "answer", queryanswer posts to BaseUrl.answeringadd using c_TITLE and
 * c_CONTENT. With any other flag, or none, query posts to BaseUrl.courseproblem and also sends the
 * course id from the "courseid" extra. Both methods attach the logged-in user's name, id and
 * domain, DES-decode the response and parse it into JudgeBean, and close the screen only when its
 * object equals "success".
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class AskActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_query;
    private EditText ed_title;
    private EditText ed_reply;
    /**
     * Read from the "courseid" extra and sent only by query; the answering path has no course.
     */
    private String courseid;
    /**
     * Only the exact value "answer" routes to queryanswer; null or anything else routes to query.
     */
    private String flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        flag = getIntent().getStringExtra("flag");
        courseid = getIntent().getStringExtra("courseid");
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        ed_title = (EditText) findViewById(R.id.ed_title);
        ed_reply = (EditText) findViewById(R.id.ed_reply);
        tv_query.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }
    //课程提问内容
    private void query(String TITLE, String CONTENT) {
        //创建者
        MyApplication myApplication= (MyApplication) getApplication();
        // Domain and user ids are longs here and are turned into strings with ""+ when added as
        // body parameters.
        long domid=myApplication.getLoginBean().getObject().getDOMAINID();
        long userid=myApplication.getLoginBean().getObject().getUSERID();
        String name=myApplication.getLoginBean().getObject().getUSERNAME();
        RequestParams params = new RequestParams(BaseUrl.courseproblem);
        params.addBodyParameter("CREATOR",name);
        params.addBodyParameter("CREATORID",""+userid);
        params.addBodyParameter("DOMAINID",""+domid);
        // The course question is tied to the course through c_COURSEID, along with its title and
        // content.
        params.addBodyParameter("c_COURSEID",courseid);
        params.addBodyParameter("c_QUESTION_CONTENT",CONTENT);
        params.addBodyParameter("c_QUESTION_TITLE",TITLE);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //                解密
                try {
                    // If decoding throws, the trace is printed and the undecoded response is
                    // handed to Gson.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson=new Gson();
                JudgeBean judgeBean=gson.fromJson(result,JudgeBean.class);
                // Only the exact string "success" closes the screen; anything else shows the
                // failure toast and keeps the typed title and content.
                if(judgeBean.getObject().equals("success")){
                    ToastUtil.show("提问成功！");
                    finish();
                }else{
                    ToastUtil.show("提问失败！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors show a short Toast bound to this activity; the form stays filled so the
                // user can submit again.
                Toast.makeText(AskActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //答疑提问内容
    private void queryanswer(String TITLE, String CONTENT) {
//创建者
        MyApplication myApplication= (MyApplication) getApplication();
        long domid=myApplication.getLoginBean().getObject().getDOMAINID();
        long userid=myApplication.getLoginBean().getObject().getUSERID();
        String name=myApplication.getLoginBean().getObject().getUSERNAME();
        // Group Q&A question: no course id is sent, and title and content use the c_TITLE and
        // c_CONTENT keys.
        RequestParams params = new RequestParams(BaseUrl.answeringadd);
        params.addBodyParameter("CREATOR",name);
        params.addBodyParameter("CREATORID",""+userid);
        params.addBodyParameter("DOMAINID",""+domid);
        params.addBodyParameter("c_CONTENT",CONTENT);
        params.addBodyParameter("c_TITLE",TITLE);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //                解密
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson=new Gson();
                JudgeBean judgeBean=gson.fromJson(result,JudgeBean.class);
                // Same success rule as query: only "success" finishes the activity.
                if(judgeBean.getObject().equals("success")){
                    ToastUtil.show("提问成功！");
                    finish();
                }else{
                    ToastUtil.show("提问失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AskActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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
                String TITLE = ed_title.getText().toString();
                String CONTENT = ed_reply.getText().toString();
                // Title is checked before content, so when both are empty only the title message
                // appears.
                if (Regular.isnull(TITLE)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Regular.isnull(CONTENT)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The null check comes first so a missing flag falls through to query rather than
                // throwing.
                if (flag != null && flag.equals("answer")) {
                    //        问题和群答疑的区别
                    queryanswer(TITLE, CONTENT);
                } else {
                    query(TITLE, CONTENT);
                }


                break;
            default:
                break;

        }
    }
}
