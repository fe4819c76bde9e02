/*
 * First step of question creation: takes the question title and sends it, with the type id it
 * received, to ReleasetwoActivity. Tapping back closes the screen.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;

/**
 * 题目
 */
public class ReleaseoneActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_next;
    private EditText ed_context;
    /**
     * This is the type id received in the starting intent. It is passed along the following steps,
     * and ReleasesixActivity sends it as TREEID.
     */
    private String typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        typeid = getIntent().getStringExtra("type");
        initview();
    }

    /**
     * 控件初始化
     */
    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ed_context = (EditText) findViewById(R.id.ed_context);
        img_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.tv_next://下一步
                // The title gets no flag or "@@" suffix, unlike the options. It later becomes
                // c_TITLE and the "题目：" heading.
                String context = ed_context.getText().toString();
                // Input that Regular.isnull rejects only shows a toast, and the user stays on this
                // screen.
                if (Regular.isnull(context)) {
                    ToastUtil.show("输入不能为空！");
                } else {
                    Intent intent = new Intent(this, ReleasetwoActivity.class);
                    intent.putExtra("context", context);
                    intent.putExtra("type", typeid);
                    startActivity(intent);
                }
                break;
        }
    }
}
