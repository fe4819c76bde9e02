/*
 * Collects one line of text for DataActivity and returns it only after validation. The type extra
 * read in onCreate picks the check: "0" requires an email and "1" a phone number, while any other
 * value only rejects empty input. A valid entry goes back under the "String" key with RESULT_OK;
 * the back button finishes without a result, which DataActivity ignores.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText ed_content;
    private Button btn_query;
    private ImageView img_back;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Read once at creation; onClick compares it on every confirm.
        type = getIntent().getStringExtra("type");
        initvew();
    }

    private void initvew() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ed_content = (EditText) findViewById(R.id.ed_content);
        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.btn_query:
                String data = ed_content.getText().toString();
                // Empty input is rejected before the type-specific check, and each failure shows a
                // toast while the activity stays open for another try.
                if (Regular.isnull(data)) {
                    ToastUtil.show("请输入您要修改的信息");
                    return;
                }
                if (type.equals("0")) {
                    if (!Regular.isEmail(data)) {
                        ToastUtil.show("请输入正确的邮箱地址");
                        return;
                    }
                }
                if (type.equals("1")) {
                    if (!Regular.isPhone(data)) {
                        ToastUtil.show("请输入正确的手机号码");
                        return;
                    }
                }
                Intent intent = new Intent();
                // The key must match the one DataActivity reads in onActivityResult.
                intent.putExtra("String", ed_content.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
