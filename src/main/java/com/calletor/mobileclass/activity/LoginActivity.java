/*
 * Login screen that fills the fields from the "User" preferences, checks that both fields are
 * non-empty and posts them to BaseUrl.login. The flag field allows one request at a time and is
 * set back in onFinished. On a successful reply the credentials are saved, the parsed LoginBean is
 * put on MyApplication for other screens, and MainActivity replaces this screen. Other links open
 * the forgot-password, registration and LinkQQActivity screens.
 */
package com.calletor.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.LoginBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.Regular;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_login;
    private EditText ed_userid;
    private EditText ed_password;
    private TextView tv_registered;
    private TextView tv_forget;
    private TextView tv_link;
    /**
     * True while no login request is running; a click only sends a request when it is true, so
     * repeated taps during a request are ignored.
     */
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4及以上设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        initview();
        lodlocal();

    }

    private void initview() {
        btn_login = (Button) findViewById(R.id.btn_login);
        ed_userid = (EditText) findViewById(R.id.ed_userid);
        ed_password = (EditText) findViewById(R.id.ed_password);
        tv_registered = (TextView) findViewById(R.id.tv_registered);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_link = (TextView) findViewById(R.id.tv_link);
        btn_login.setOnClickListener(this);
        tv_registered.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_link.setOnClickListener(this);
    }

    /**
     * Fills the fields with the username and password saved by a previous successful login in the
     * "User" preferences.
     */
    private void lodlocal() {
        SharedPreferences sharedPreferences = getSharedPreferences("User", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("username", "") != "")
            ed_userid.setText(sharedPreferences.getString("username", ""));
        if (sharedPreferences.getString("password", "") != "")
            ed_password.setText(sharedPreferences.getString("password", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String username = ed_userid.getText().toString();
                String password = ed_password.getText().toString();
                // Checks the username before the password, so when both are empty only the
                // username message is shown.
                if (Regular.isnull(username)) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if (Regular.isnull(password)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (flag) {
                        // Cleared before the request starts and set back in onFinished, which runs
                        // on both success and error.
                        flag = false;
                        login(username, password);
                    }
                }
                break;
            case R.id.tv_forget:
                Intent intentforget = new Intent(this, ForgetActivty.class);
                startActivity(intentforget);
                break;
            case R.id.tv_registered:
                Intent registered = new Intent(LoginActivity.this, RegisteredActivity.class);
                startActivity(registered);
                break;
            case R.id.tv_link:
                Intent intent = new Intent(this, LinkQQActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void login(final String username, final String password) {
        RequestParams params = new RequestParams(BaseUrl.login);
        params.addBodyParameter("username", username);
        params.addBodyParameter("userpwd", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                // The codes 100101 and 10007 show the server's message and keep the user on this
                // screen; any other result code is taken as success.
                if (loginBean.getResultCode().equals("100101")) {
                    Toast.makeText(LoginActivity.this, loginBean.getResultMsg(), Toast.LENGTH_SHORT).show();
                } else if (loginBean.getResultCode().equals("10007")) {
                    Toast.makeText(LoginActivity.this, loginBean.getResultMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    //保存用户名和密码到本地
                    SharedPreferences mySharedPreferences = getSharedPreferences("User", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("username", username);
                    editor.putString("password", password);
                    // These are the values lodlocal reads back on the next start of this screen.
                    editor.commit();

                    MyApplication myApplication = (MyApplication) getApplication();
                    // Other screens, such as LibraryActivity, read the user id from this bean, so
                    // it must be set before MainActivity starts.
                    myApplication.setLoginBean(loginBean);

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(LoginActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                flag = true;
            }
        });
    }

}
