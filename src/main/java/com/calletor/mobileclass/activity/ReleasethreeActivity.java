/*
 * Collects the text of option B and whether it is marked correct. It takes the title, option A and
 * the type id from the starting intent and forwards them with the new option to
 * ReleasefourActivity. Tapping back closes the screen.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;

/**
 * 选项B
 */
public class ReleasethreeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_next;
    private EditText ed_context;
    private TextView tv_title;
    private AppCompatCheckBox checkbox;
    /**
     * These values come from the starting intent and are forwarded unchanged; a already ends in
     * its flag digit and "@@".
     */
    private String context;
    private String a;
    private String typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_option);
        context = getIntent().getStringExtra("context");
        a = getIntent().getStringExtra("a");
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
        tv_title = (TextView) findViewById(R.id.tv_title);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        tv_title.setText("选项B");
        ed_context.setHint("请输入选项内容......");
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
                String b = ed_context.getText().toString();
                // Input that Regular.isnull rejects only shows a toast, and the user stays on this
                // screen.
                if (Regular.isnull(b)) {
                    ToastUtil.show("输入不能为空！");
                } else {
                    // Encodes the option as its text, the checkbox digit, and "@@". For example,
                    // "Rome" with the box unticked becomes "Rome0@@". ReleasesixActivity later
                    // checks the character at index length-3 against "1".
                    b += (checkbox.isChecked() ? "1" : "0") + "@@";
                    // This screen is not finished, so pressing back on the next screen returns
                    // here.
                    Intent intent = new Intent(this, ReleasefourActivity.class);
                    intent.putExtra("context", context);
                    intent.putExtra("a", a);
                    intent.putExtra("b", b);
                    intent.putExtra("type", typeid);
                    startActivity(intent);
                }
                break;
        }
    }
}
