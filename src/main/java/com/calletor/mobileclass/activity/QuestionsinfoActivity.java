/*
 * Shows one question passed in through the intent, with its title, author, date and body, and
 * below it a list of answers fetched from the server. The answers are fetched on start, on
 * pull-to-refresh and whenever the activity restarts. Each fetch clears and refills the list that
 * the adapter shares. The ask button opens the answer screen with the question id.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.QuestionsinfoAdapter;
import com.calletor.mobileclass.bean.AskBean;
import com.calletor.mobileclass.bean.ProblemFindBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuestionsinfoActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * Read from the "listses" extra in onCreate before initview, which uses it to fill the header
     * views.
     */
    private ProblemFindBean.Lists lists;
    private ListView lv_questionsinfo;
    private ImageView img_back;
    private QuestionsinfoAdapter questionsinfoAdapter;
    private ArrayList<AskBean.Object> objects = new ArrayList<>();
    private TextView tv_ask;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_context;
    private SwipeRefreshLayout srf_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionsinfo);
        lists = (ProblemFindBean.Lists) getIntent().getSerializableExtra("listses");
        initview();
        // Runs after initview because the callbacks use the adapter and the refresh layout that
        // initview creates.
        loaddate();

    }

    private void loaddate() {
        // The question id is appended directly to the answerlist base URL, and the request is sent
        // as a POST.
        RequestParams requestParams = new RequestParams(BaseUrl.answerlist +lists.getC_QUESTIONID());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    // If decoding fails, the undecoded text goes on to Gson.
                    result= DesUtils.desDecode(result);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson =new Gson();
                AskBean askBean = gson.fromJson(result, AskBean.class);
                int number = askBean.getObject().size();
                // The list is cleared before the size check, so a response with no answers empties
                // the screen as well as showing the toast.
                objects.clear();
                if(number>0){
                    objects.addAll(askBean.getObject());
                }else {
                    ToastUtil.show("该问题还没有人回复");
                }
                questionsinfoAdapter.notifyDataSetChanged();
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
                // xUtils calls onFinished after success, error or cancel, so the refresh spinner
                // always stops here, including for fetches not started by a pull.
                srf_main.setRefreshing(false);
            }
        });
    }

    private void initview() {
        srf_main = (SwipeRefreshLayout)findViewById(R.id.srf_main);
        srf_main.setColorSchemeResources(
                R.color.color_bule2,R.color.color_bule,R.color.color_bule2,R.color.color_bule3);
        // A pull-to-refresh repeats the same request, and its spinner is stopped in onFinished.
        srf_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loaddate();
            }
        });
        lv_questionsinfo = (ListView)findViewById(R.id.lv_questionsinfo);

        img_back= (ImageView)findViewById(R.id.img_back);
        tv_ask= (TextView)findViewById(R.id.tv_ask);
        tv_title= (TextView)findViewById(R.id.tv_title);
        tv_time= (TextView)findViewById(R.id.tv_time);
        tv_context= (TextView)findViewById(R.id.tv_context);
        tv_title.setText(lists.getC_QUESTION_TITLE());
        // Shows the creator in parentheses followed directly by the creation date, for example
        // "(creator)date" with no space between them.
        tv_time.setText("("+lists.getCREATOR()+")"+lists.getCREATEDATE());
        tv_context.setText(lists.getC_QUESTION_CONTENT());
        questionsinfoAdapter=new QuestionsinfoAdapter(this,objects);
        lv_questionsinfo.setAdapter(questionsinfoAdapter);
        img_back.setOnClickListener(this);
        tv_ask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ask:
                    Intent intent=new Intent(this,AnswerActivity.class);
                    // The id is converted to a string by concatenation, so the answer screen
                    // receives it as a String extra under "id".
                    intent.putExtra("id",""+lists.getC_QUESTIONID());
                    startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loaddate();
    }
}
