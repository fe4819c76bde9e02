/*
 * Last step of question creation. It takes the title, four encoded options and the type id from
 * the intent, shows each option without its flag, highlights the options flagged correct, and
 * counts them. When the user enters an explanation and taps finish, it posts the question to
 * BaseUrl.question. The response is DES-decoded and parsed into a JudgeBean. A result code of
 * "000000" opens MainActivity. rightCount is set in onCreate and read in query, so the flag
 * parsing must run before any submit.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

/**
 * 解析
 */
public class ReleasesixActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_query;
    private EditText ed_context;
    private TextView tv_title;
    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    /**
     * The tv_item_* views are the option markers that get the filled background for correct
     * options, while tv_a to tv_d show the option text.
     */
    private TextView tv_item_a;
    private TextView tv_item_b;
    private TextView tv_item_c;
    private TextView tv_item_d;
    private String context;
    private String a;
    private String b;
    /**
     * Options a, b and c arrive as text, flag digit and "@@". This code reads d as text followed
     * only by its flag digit.
     */
    private String c;
    private String d;
    private String typeid;
    /**
     * This holds the number of options flagged "1"; it ranges from 0 to 4 and decides single or
     * multiple choice.
     */
    int rightCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_answer);
        // Every option extra must be present, because a null from getStringExtra would make the
        // substring calls below throw.
        context = getIntent().getStringExtra("context");
        a = getIntent().getStringExtra("a");
        b = getIntent().getStringExtra("b");
        c = getIntent().getStringExtra("c");
        d = getIntent().getStringExtra("d");
        typeid = getIntent().getStringExtra("type");
        initview();
        // Options A to C end with a flag character followed by "@@", so the flag sits at index
        // length-3. For "Paris1@@" (length 8) that is substring(5, 6) = "1". Each flagged option
        // increments rightCount, which later decides between single and multiple choice.
        if (a.substring(a.length() - 3, a.length() - 2).equals("1")) {
            rightCount++;
            tv_item_a.setBackgroundResource(R.drawable.shape_select_full);
            tv_item_a.setTextColor(getResources().getColor(R.color.white));
        }
        if (b.substring(b.length() - 3, b.length() - 2).equals("1")) {
            rightCount++;
            tv_item_b.setBackgroundResource(R.drawable.shape_select_full);
            tv_item_b.setTextColor(getResources().getColor(R.color.white));
        }
        if (c.substring(c.length() - 3, c.length() - 2).equals("1")) {
            rightCount++;
            tv_item_c.setBackgroundResource(R.drawable.shape_select_full);
            tv_item_c.setTextColor(getResources().getColor(R.color.white));
        }
        // Because d has no "@@" suffix here, its flag is the last character. For example, "Bern1"
        // gives substring(4, 5) = "1".
        if (d.substring(d.length() - 1, d.length()).equals("1")) {
            rightCount++;
            tv_item_d.setBackgroundResource(R.drawable.shape_select_full);
            tv_item_d.setTextColor(getResources().getColor(R.color.white));
        }
        // Strips the flag and suffix for display: "Paris1@@" (length 8) shows as "Paris", and d
        // "Bern1" shows as "Bern".
        tv_a.setText(a.substring(0, a.length() - 3));
        tv_b.setText(b.substring(0, b.length() - 3));
        tv_c.setText(c.substring(0, c.length() - 3));
        tv_d.setText(d.substring(0, d.length() - 1));
    }

    /**
     * 控件初始化
     */
    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        ed_context = (EditText) findViewById(R.id.ed_context);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_item_a = (TextView) findViewById(R.id.tv_item_a);
        tv_item_b = (TextView) findViewById(R.id.tv_item_b);
        tv_item_c = (TextView) findViewById(R.id.tv_item_c);
        tv_item_d = (TextView) findViewById(R.id.tv_item_d);
        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        tv_c = (TextView) findViewById(R.id.tv_c);
        tv_d = (TextView) findViewById(R.id.tv_d);
        // The title text is shown as a heading, and the same text is sent as c_TITLE.
        tv_title.setText("题目：" + context);
        ed_context.setHint("请输入选项内容......");
        img_back.setOnClickListener(this);
        tv_query.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.tv_query://完成
                String answer = ed_context.getText().toString();
                // An explanation that Regular.isnull rejects only shows a toast, and nothing is
                // sent.
                if (Regular.isnull(answer)) {
                    ToastUtil.show("解析不能为空！");
                } else {
                    Log.i("typeid", typeid);
                    query(answer);
                }
                break;
        }
    }

    //完成
    private void query(String answer) {
        // Creator name, user id and domain id come from the login bean held by MyApplication;
        // appending "" turns the numeric ids into strings.
        MyApplication myApplication = (MyApplication) getApplication();
        RequestParams params = new RequestParams(BaseUrl.question);
        params.addBodyParameter("CREATOR", myApplication.getLoginBean().getObject().getUSERNAME());
        params.addBodyParameter("CREATORID", myApplication.getLoginBean().getObject().getUSERID() + "");
        params.addBodyParameter("DOMAINID", myApplication.getLoginBean().getObject().getDOMAINID() + "");
        // If no option is flagged, rightCount is 0, which is not greater than 1, so the question is still
        // submitted as single choice.
        params.addBodyParameter("c_QTYPE", rightCount > 1 ? "2" : "1");//选中个数大于一个则多选
        // Each question is submitted with a fixed score of "5".
        params.addBodyParameter("c_SCORE", "5");
        params.addBodyParameter("c_TITLE", context);
        params.addBodyParameter("TREEID", typeid);
        params.addBodyParameter("C_QUESTIONANALYTICAL", answer);//解析
        // With two options flagged, both c_QTYPE and type are "2"; with one option (or none),
        // c_QTYPE is "1" and type is "3".
        params.addBodyParameter("type", rightCount > 1 ? "2" : "3");
        // The options are sent as one string, with "@@" between them. For example, "Paris1@@" +
        // "Rome0@@" + "Oslo0@@" + "Bern0" gives "Paris1@@Rome0@@Oslo0@@Bern0".
        params.addBodyParameter("content", a + b + c + d);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the stack trace is printed, and the raw response is
                    // logged and parsed as it arrived.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("ok", result);
                Gson gson = new Gson();
                JudgeBean bean = gson.fromJson(result, JudgeBean.class);
                // Only the result code "000000" counts as success. This activity is finished only
                // in that case, so after any other code the user can edit and submit again.
                if (bean.getResultCode().equals("000000")) {
                    Intent intent = new Intent(ReleasesixActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    ToastUtil.show("提交成功");
                } else {
                    ToastUtil.show("提交失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or request error only shows a toast, and the screen stays open for
                // another attempt.
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
