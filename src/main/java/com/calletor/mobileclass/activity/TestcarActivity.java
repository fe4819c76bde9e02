/*
 * Shows an answer sheet for the exercise set held in MyApplication: a count of answered and
 * unanswered groups, a grid of the groups, and a submit action that ends the running exercise. The
 * counts are computed once in initview, so they do not change while the screen is open.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.TestcarAdapter;

public class TestcarActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_query,tv_notdo,tv_do;
    private GridView gv_testinfo;
    private TestcarAdapter testcarAdapter;
    private MyApplication myappaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testcar);
        initview();

    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        gv_testinfo= (GridView) findViewById(R.id.gv_testinfo);
        tv_notdo= (TextView) findViewById(R.id.tv_notdo);
        tv_do= (TextView) findViewById(R.id.tv_do);
        myappaction= (MyApplication) getApplication();
        // A group counts as done at its first object whose mychoose is "yes". It counts as not
        // done only when no object has "yes", which the check sees at the last object. For [null,
        // "no", "yes"] number reaches 2 and then doit grows; for [null, null] number reaches 2,
        // equal to the size, so notdoit grows. A group with no objects is in neither count.
        int doit=0,notdoit=0;
        for (int i=0;i<myappaction.getExercisesBeans().size();i++){
           int number=0;
                    for(int k=0;k<myappaction.getExercisesBeans().get(i).getObjects().size();k++){
                        if (myappaction.getExercisesBeans().get(i).getObjects().get(k).getMychoose()!=null){
                            if (myappaction.getExercisesBeans().get(i).getObjects().get(k).getMychoose().equals("yes")){
                                doit++;
                                break;
                            }else{
                                number++;
                            }
                        }else{
                            number++;
                        }
                        if (number==myappaction.getExercisesBeans().get(i).getObjects().size()){
                            notdoit++;
                        }
                    }
        }
        // tv_notdo receives the done count and tv_do the not-done count.
        tv_notdo.setText("已做："+doit);
        tv_do.setText("未做："+notdoit);
        testcarAdapter=new TestcarAdapter(this,myappaction);
        gv_testinfo.setAdapter(testcarAdapter);
        img_back.setOnClickListener(this);
        tv_query.setOnClickListener(this);
    }

    private void query() {
        // Needs ExercisesActivity.instance to be set. It cancels that screen's timer, then runs
        // its onFinish handler at once so the finish logic does not wait for the countdown, and
        // then closes this screen.
        ExercisesActivity.instance.time.cancel();
        ExercisesActivity.instance.time.onFinish();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
                    case R.id.tv_query:
                        query();
                break;
            default:
                break;
        }
    }
}
