/*
 * Fourth step of composing a multiple-choice question: it collects the text for option D and
 * whether D is a correct answer, then forwards everything to ReleasesixActivity. The question
 * text, options A to C and the type arrive as intent extras and are passed on unchanged, with D
 * added under "d". Each option string carries its correct-answer flag inside the string itself,
 * and the step goes forward only if at least one of the four options is marked correct.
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

public class ReleasefiveActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;//返回
    private TextView tv_next;//下一步
    private TextView tv_title;//标题
    /**
     * Filled from the incoming intent. optionA to optionC must each be at least three characters
     * long, because onClick reads a flag character from near their end.
     */
    private String context, optionA, optionB, optionC, typeid;//题目,选项A,选项B,选项C,题目类型
    private EditText ed_context;
    private AppCompatCheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_option);
        // No extras are checked for null here. onClick calls length() on optionA, optionB and
        // optionC.
        Intent intent = getIntent();
        context = intent.getStringExtra("context");
        optionA = intent.getStringExtra("a");
        optionB = intent.getStringExtra("b");
        optionC = intent.getStringExtra("c");
        typeid = intent.getStringExtra("type");
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ed_context = (EditText) findViewById(R.id.ed_context);
        tv_title = (TextView) findViewById(R.id.tv_title);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        // The shared option layout is reused, with a title and hint set here for option D.
        tv_title.setText("选项D");
        ed_context.setHint("请输入选项内容......");
        img_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_next:
                String value = ed_context.getText().toString();
                boolean flag = false;
                if (Regular.isnull(value)) {
                    ToastUtil.show("输入不能为空！");
                    break;
                }
                // Reads the character three places from the end of each earlier option as its
                // correct flag. For "xyz1ab", substring(3, 4) is "1". The first option found to be
                // correct ends the checks.
                if (optionA.substring(optionA.length() - 3, optionA.length() - 2).equals("1")) {
                    flag = true;
                } else if (optionB.substring(optionB.length() - 3, optionB.length() - 2).equals("1")) {
                    flag = true;
                } else if (optionC.substring(optionC.length() - 3, optionC.length() - 2).equals("1")) {
                    flag = true;
                } else if ((checkbox.isChecked() ? "1" : "0").equals("1")) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (flag) {

                    // Appends D's flag as the last character of the text, "1" if checked and "0"
                    // if not. For example, "apple" with the box checked becomes "apple1".
                    value += checkbox.isChecked() ? "1" : "0";
                    // This activity stays on the back stack, so returning from the next step comes
                    // back to option D.
                    Intent intent = new Intent(ReleasefiveActivity.this, ReleasesixActivity.class);
                    intent.putExtra("context", context);
                    intent.putExtra("a", optionA);
                    intent.putExtra("b", optionB);
                    intent.putExtra("c", optionC);
                    intent.putExtra("d", value);
                    intent.putExtra("type", typeid);
                    startActivity(intent);

                } else {
                    ToastUtil.show("必须有一个正确答案！");
                }
                break;
        }
    }
}
