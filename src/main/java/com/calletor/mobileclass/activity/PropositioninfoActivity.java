/*
 * Shows one question the teacher wrote, fetched from the server by cid, and allows editing when
 * state is "3". The intent extras supply the id, title, type code, score and state. initdata loads
 * the options and analysis through a GET whose body is DES-decoded and parsed with Gson. In the
 * editable state, tapping the title or analysis opens an edit dialog that changes only local
 * fields. tv_delete then sends everything through update as a POST and closes the screen when the
 * server answers "000000". In every other state tv_delete is hidden and the title and analysis get
 * no click listeners.
 */
package com.calletor.mobileclass.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.QuestionItemAdapter;
import com.calletor.mobileclass.bean.JudgeBean;
import com.calletor.mobileclass.bean.QuestionItemBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 出题详情页面(可修改)
 */
public class PropositioninfoActivity extends AppCompatActivity implements View.OnClickListener{
    private ListView list_question;
    /**
     * Shared with QuestionItemAdapter. update serializes whatever these items hold at the moment
     * of submission.
     */
    private ArrayList<QuestionItemBean.Object> objects = new ArrayList<>();
    private QuestionItemAdapter questionItemAdapter;
    private ImageView img_back;
    private TextView tv_delete;
    int cid;
    String title;
    String c_QTYPE;
    String c_SCORE;
    String state;
    private TextView tv_title;
    /**
     * Current analysis text. It is first set from the server through parsing, replaced through the
     * analysis dialog, and sent by update.
     */
    String C_QUESTIONANALYTICAL;
    private TextView tv_parsing;
    /**
     * Sent as the "type" field in update. It is derived from C_QTYPE in onCreate.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propositioninfo);
        // cid falls back to 0 when the extra is absent.
        cid = getIntent().getIntExtra("cid",0);
        title = getIntent().getStringExtra("title");
        c_QTYPE = getIntent().getStringExtra("C_QTYPE");
        c_SCORE = getIntent().getStringExtra("C_SCORE");
        state = getIntent().getStringExtra("state");
        // Type code "1" maps to "3" and any other value maps to "2". The C_QTYPE extra must be
        // present, or equals throws.
        if(c_QTYPE.equals("1")){
            type = "3";
        }else {
            type = "2";
        }
        initview();
        initdata();
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        RequestParams params = new RequestParams(BaseUrl.queryquestion+"/"+cid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding fails, the raw response is parsed as it is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                QuestionItemBean questionItemBean = gson.fromJson(result, QuestionItemBean.class);
                // The analysis is read from the first option record, so the response must contain
                // at least one record.
                parsing(questionItemBean.getObject().get(0).getC_QUESTIONANALYTICAL());
                // Clearing before addAll replaces the options instead of duplicating them on a
                // repeat load.
                objects.clear();
                objects.addAll(questionItemBean.getObject());
                questionItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("操作失败");
                // Hiding the submit button after a failed load keeps an empty option list from
                // being sent.
                tv_delete.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 修改条目
     */
    private void update() {
        String content ="";
        // Builds each option as OID, underscore, content and the right flag, joined by "@@" with
        // no trailing separator. For example, OIDs 11 and 12 with contents "A" and "B" and flags
        // "1" and "0" give "11_A1@@12_B0".
        for (int i = 0; i <objects.size() ; i++) {
            if(objects.size()-1 ==i){
                content = content+objects.get(i).getC_OID()+"_"+objects.get(i).getC_CONTENT()+ objects.get(i).getC_ISRIGHT();
            }else {
                content = content+objects.get(i).getC_OID()+"_"+objects.get(i).getC_CONTENT()+ objects.get(i).getC_ISRIGHT()+"@@";
            }
        }
        RequestParams params = new RequestParams(BaseUrl.updatequestion);
        // cid is sent as a string under c_OID. title and C_QUESTIONANALYTICAL carry any edits made
        // in the dialogs.
        params.addBodyParameter("c_OID",""+cid);
        params.addBodyParameter("c_QTYPE",c_QTYPE);
        params.addBodyParameter("c_SCORE",c_SCORE);
        params.addBodyParameter("c_TITLE",title);
        params.addBodyParameter("C_QUESTIONANALYTICAL",C_QUESTIONANALYTICAL);
        params.addBodyParameter("type",type);
        params.addBodyParameter("content",content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgb = gson.fromJson(result, JudgeBean.class);
                // Result code "000000" counts as success and closes the screen. Any other code
                // shows a failure toast and stays.
                if(judgb.getResultCode().equals("000000")){
                    ToastUtil.show("修改成功！");
                    finish();
                }else {
                    ToastUtil.show("修改失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    private void initview() {
        list_question =(ListView)findViewById(R.id.list_question);
        img_back =(ImageView)findViewById(R.id.img_back);
        tv_delete = (TextView)findViewById(R.id.tv_delete);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_parsing = (TextView)findViewById(R.id.tv_parsing);
        tv_title.setText("题目："+title);
        // Only state "3" wires the title, analysis and submit listeners. The adapter also receives
        // state. A null state makes this switch throw.
        switch (state){
            case "3":
                tv_delete.setOnClickListener(this);
                tv_parsing.setOnClickListener(this);
                tv_title.setOnClickListener(this);
                break;
            default:
                tv_delete.setVisibility(View.GONE);
                break;
        }
        img_back.setOnClickListener(this);
        questionItemAdapter = new QuestionItemAdapter(objects,PropositioninfoActivity.this,state);
        list_question.setAdapter(questionItemAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_title:
                titledialog(title);
                break;
            case R.id.tv_delete:
                // Submission needs at least one option whose C_ISRIGHT is "1". For example, flags
                // "0" and "0" show the warning and nothing is sent.
                int rightCount=0;
                for (int i = 0; i <objects.size() ; i++) {
                    if(objects.get(i).getC_ISRIGHT().equals("1")){
                        rightCount=rightCount+1;
                    }
                }
                if(rightCount==0){
                    ToastUtil.show("每题必须有一个正确答案！");
                }else {
                    update();
                }
                break;
            case R.id.tv_parsing:
                parsingdialog(C_QUESTIONANALYTICAL);
                break;
        }
    }

    /**
     * 解析修改框
     */
    private void parsingdialog(String C_QUESTIONANALYTICAL) {

        View view = LayoutInflater.from(PropositioninfoActivity.this).inflate(R.layout.dialog_edit, null);
        final EditText ed_context = (EditText)view.findViewById(R.id.ed_context);
        ed_context.setText(C_QUESTIONANALYTICAL);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PropositioninfoActivity.this);
        builder.setTitle("修改解析");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String context = ed_context.getText().toString();
                // Input that Regular.isnull flags is ignored, so the previous analysis is kept.
                if(!Regular.isnull(context)){
                    parsing(context);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Keeps the label and the field in step, so update sends the analysis currently on screen.
     */
    private void parsing(String c_QUESTIONANALYTICAL) {
        tv_parsing.setText("解析："+ c_QUESTIONANALYTICAL);
        C_QUESTIONANALYTICAL = c_QUESTIONANALYTICAL;
    }

    /**
     * 题目修改框
     */
    private void titledialog(String tit) {
        View view = LayoutInflater.from(PropositioninfoActivity.this).inflate(R.layout.dialog_edit, null);
        final EditText ed_context = (EditText)view.findViewById(R.id.ed_context);
        ed_context.setText(tit);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PropositioninfoActivity.this);
        builder.setTitle("修改题目");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            String context = ed_context.getText().toString();
            if(!Regular.isnull(context)){
                // Only the local title changes here. The server sees it once tv_delete triggers
                // update.
                title = context;
                tv_title.setText(title);
            }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
