/*
 * Shows the result screen for a finished exercise set. It grades every exercise held by the
 * MyApplication instance and writes each verdict back onto that exercise. It then counts correct
 * and wrong ones to fill the elapsed time, count, percentage and score views. The same application
 * object is passed to TestinfoAdapter for the grid, and the parsing label opens ParsingActivity.
 * Grading happens once, inside initview, during onCreate.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.TestinfoAdapter;
import com.calletor.mobileclass.utils.ContentUtils;

public class TestinfoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private GridView gv_testinfo;
    private TextView tv_time;
    private TextView tv_correct;
    private TextView tv_error;
    private TextView tv_probability;
    private TextView tv_score;
    private TextView tv_parsing;
    private TestinfoAdapter testinfoAdapter;
    /**
     * Elapsed time read from the "time" extra; it is 0 when the starting intent did not supply it.
     */
    private long time;
    private MyApplication myappaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testinfo);
        time = getIntent().getLongExtra("time",0);
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        gv_testinfo = (GridView) findViewById(R.id.gv_testinfo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_probability = (TextView) findViewById(R.id.tv_probability);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_parsing = (TextView) findViewById(R.id.tv_parsing);
        myappaction = (MyApplication) getApplication();
        int correctCount = 0;
        int wrongCount = 0;
        // Divisor for the percentage; it stays 1 when there are no exercises, so an empty set
        // yields 0% instead of dividing by zero.
        int size = 1;
        if (myappaction.getExercisesBeans().size() != 0) {
            size = myappaction.getExercisesBeans().size();
        }
        tv_time.setText("");

        // An exercise is marked correct only if every option matches: each option with C_ISRIGHT
        // "1" must have Mychoose "yes", and no other option may. The first mismatch sets "错" and
        // breaks; each match sets "对" and continues, so the last write wins. Example: option A
        // right and chosen, option B wrong and unchosen gives "对"; if B were also chosen, the loop
        // stops at B with "错".
        for (int i = 0; i < myappaction.getExercisesBeans().size(); i++) {

            for (int j = 0; j < myappaction.getExercisesBeans().get(i).getObjects().size(); j++) {

                if (myappaction.getExercisesBeans().get(i).getObjects().get(j).getC_ISRIGHT().equals("1")) {
                    // A null Mychoose counts as not chosen.
                    if (myappaction.getExercisesBeans().get(i).getObjects().get(j).getMychoose() != null && myappaction.getExercisesBeans().get(i).getObjects().get(j).getMychoose().equals("yes")) {
                        myappaction.getExercisesBeans().get(i).setMycorrect("对");
                        continue;
                    } else {
                        myappaction.getExercisesBeans().get(i).setMycorrect("错");
                        break;
                    }
                } else {
                    if (myappaction.getExercisesBeans().get(i).getObjects().get(j).getMychoose() != null && myappaction.getExercisesBeans().get(i).getObjects().get(j).getMychoose().equals("yes")) {
                        myappaction.getExercisesBeans().get(i).setMycorrect("错");
                        break;
                    } else {
                        myappaction.getExercisesBeans().get(i).setMycorrect("对");
                        continue;
                    }
                }

            }
        }

        for (int i = 0; i < myappaction.getExercisesBeans().size(); i++) {
            if (myappaction.getExercisesBeans().get(i).getMycorrect().equals("对")) {
                correctCount = correctCount + 1;
            } else {
                wrongCount = wrongCount + 1;
            }
        }
        tv_time.setText(ContentUtils.timeout(time));
        tv_correct.setText(correctCount+"题");
        tv_error.setText(wrongCount+"题");
        // Integer division truncates: 7 correct of 9 gives 700/9 = 77, shown both as 77% and as 77
        // points.
        int par =  correctCount * 100/size;
        tv_probability.setText(par+"%");
        tv_score.setText(par+"分");
        testinfoAdapter = new TestinfoAdapter(TestinfoActivity.this,myappaction);
        gv_testinfo.setAdapter(testinfoAdapter);
        img_back.setOnClickListener(this);
        tv_parsing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_parsing:
                Intent intent = new Intent(TestinfoActivity.this, ParsingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
