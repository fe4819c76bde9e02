/*
 * Collects a user name and an email address and asks the server to recover that account's
 * password. onClick validates the fields in a fixed order, and only input that passes every check
 * reaches submit, which posts both values to BaseUrl.forget. The JSON reply is parsed into a
 * SubmitBean. Its result code chooses between a success toast that closes the screen and an error
 * toast that keeps it open for another try.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.SubmitBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetActivty extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;

    private EditText ed_username;
    private EditText ed_email;

    private Button btn_query;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ed_username = (EditText) findViewById(R.id.ed_username);
        ed_email = (EditText) findViewById(R.id.ed_email);
        btn_query = (Button) findViewById(R.id.btn_query);

        btn_query.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image closes the screen without sending anything, while the submit button runs
        // the checks below first.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_query:
                String username = ed_username.getText().toString();
                String email = ed_email.getText().toString();
                // Checks stop at the first failure: an empty name, then an empty email, then an
                // email that Regular.isEmail rejects. Each has its own toast and an early return,
                // so a user who leaves both fields empty sees only the name prompt.
                if (Regular.isnull(username)) {
                    ToastUtil.show("请输入用户名");
                    return;
                }
                if (Regular.isnull(email)) {
                    ToastUtil.show("请输入邮箱地址");
                    return;
                }
                if (!Regular.isEmail(email)) {
                    ToastUtil.show("请输入有效的邮箱地址");
                    return;
                }
                submit(username, email);
                break;
        }
    }

    private void submit(String username, String email) {
        RequestParams params = new RequestParams(BaseUrl.forget);
        params.addBodyParameter("USERNAME", username);
        params.addBodyParameter("EMAIL", email);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                SubmitBean submit = gson.fromJson(result, SubmitBean.class);
                // Only the code "000000" counts as success; every other code falls to the default
                // branch and reports that the account or email is wrong.
                switch (submit.getResultCode()) {
                    case "000000":
                        ToastUtil.show("找回密码成功，请查收邮件!");
                        finish();
                        break;
                    default:
                        Toast.makeText(ForgetActivty.this, "账号或邮箱不正确!", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors end here instead of in onSuccess, so the screen stays
                // open with the entered values.
                Toast.makeText(ForgetActivty.this, "操作失败", Toast.LENGTH_SHORT).show();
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
