/*
 * Shows one saved exercise passed in by ProblemCollectActivity: its title, analysis text and
 * answer options. The options come from a local query rather than the intent. loaddata selects
 * TestItemObject rows whose qbid matches the bean's and appends them to the bean's own options
 * list. initview has already handed that same list to TestitemAdapter, so initview must run before
 * loaddata for the notify to reach the adapter.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.TestitemAdapter;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.bean.TestItemObject;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.ToastUtil;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class ProblemCollectInfoActivity extends AppCompatActivity implements View.OnClickListener{
    private ExercisesBean exercisesBean;
    private ImageView img_back;
    private TextView tv_parsing;
    private TextView tv_context;
    private ListView list_exercise;
    private TestitemAdapter testitemAdapter;
    private String qbid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionobject);
        // Requires the "exercisesBeans" extra. Without it, exercisesBean is null and the next line
        // throws.
        exercisesBean = (ExercisesBean) getIntent().getSerializableExtra("exercisesBeans");
        qbid = exercisesBean.getQbid();
        initview();
        loaddata();
    }

    /**
     * 加载选项数据
     */
    private void loaddata() {
        DbManager db = x.getDb(BaseUrl.daoConfig);
        List<TestItemObject> testItemObjects;
        try {
            testItemObjects = db.selector(TestItemObject.class).where("qbid", "=", qbid).findAll();
            // Appends to whatever getObjects already holds rather than replacing it, then notifies
            // the adapter that shares this list.
            exercisesBean.getObjects().addAll(testItemObjects);
            testitemAdapter.notifyDataSetChanged();
            db.close();
        } catch (Exception e) {
            // On failure the option list stays as it was and only a toast is shown.
            ToastUtil.show("操作失败");
        }
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_parsing = (TextView) findViewById(R.id.tv_parsing);
        tv_context = (TextView) findViewById(R.id.tv_context);
        list_exercise = (ListView) findViewById(R.id.list_exercise);
        MyApplication myApplication = (MyApplication)getApplication();
        // The adapter is given exercisesBean.getObjects() itself, which is why loaddata can fill
        // that list and only call notifyDataSetChanged.
        testitemAdapter = new TestitemAdapter(ProblemCollectInfoActivity.this, exercisesBean.getObjects(),myApplication,exercisesBean.getProgress()-1,true);
        list_exercise.setAdapter(testitemAdapter);
        tv_context.setText(exercisesBean.getTitle());
        tv_parsing.setText("解析："+exercisesBean.getAnalysis());
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
