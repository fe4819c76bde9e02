/*
 * Shows one exercise passed in the arguments: its progress number, title and choices, with buttons
 * that reveal its analysis, open the answer card screen and save it to the local database.
 * onCreateView reads the ExercisesBean and wires the views, then initdate fetches the choices for
 * the exercise's qbid. The callback labels the question type and puts the choices both in the
 * adapter list and on the matching entry of the application's exercise list. collection uses the
 * xUtils DbManager to save the exercise and its choices under the current user, unless that user
 * has already saved it.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.TestcarActivity;
import com.calletor.mobileclass.adapter.TestitemAdapter;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.bean.TestItemBean;
import com.calletor.mobileclass.bean.TestItemObject;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 每条习题
* */

public class ExercisesFragment extends Fragment implements View.OnClickListener{
     private View rootview;
     private ExercisesBean exercisesBean;
     private TextView tv_type;
     private TextView tv_context;
     private TextView tv_progress;
     private TextView tv_parsing;
     private TextView tv_car;
     private TextView tv_collection;
     private TextView tv_parsing_btn;
     private ListView list_exercise;
     /**
      * Choices of this exercise; the same list is handed to TestitemAdapter and, after loading,
      * set on this question's entry in the application's list.
      */
     private ArrayList<TestItemObject> objects=new ArrayList<>();
     private TestitemAdapter  testitemAdapter;
     private String qbid;
     private MyApplication myappaction;

     @Nullable
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          rootview=inflater.inflate(R.layout.fragment_exercise,null);
          // The bean comes under the key fragment; its progress is a 1-based position in the
          // application's exercise list, so progress 3 is index 2.
          exercisesBean= (ExercisesBean) getArguments().getSerializable("fragment");
          qbid=exercisesBean.getQbid();
          myappaction= (MyApplication) getActivity().getApplication();
          initview();
          // initview runs first because initdate's callback uses the adapter and the text views it
          // assigns.
          initdate();
          return rootview;
     }

     private void initdate() {
          // The qbid is appended directly to the test item URL.
          RequestParams params=new RequestParams(BaseUrl.testitem +qbid);
          x.http().get(params, new Callback.CommonCallback<String>() {
               @Override
               public void onSuccess(String result) {
                    Gson gson=new Gson();
                    TestItemBean testItemBean =gson.fromJson(result,TestItemBean.class);
                    // Result code 100101 shows the server's message and 000000 fills in the
                    // question; any other code changes nothing on screen.
                    if(testItemBean.getResultCode().equals("100101")) {
                         ToastUtil.show(testItemBean.getResultMsg());
                    }else if(testItemBean.getResultCode().equals("000000")){
                         boolean isJudge = false;
                         int right_count=0;
                         // Counts the choices whose C_ISRIGHT is the string "1", to tell single
                         // choice from multiple choice.
                         for (int i = 0; i < testItemBean.getObject().size(); i++) {
                              if(testItemBean.getObject().get(i).getC_ISRIGHT().equals("1")) {
                                   right_count++;
                              }
                         }
                         // Exactly two choices make a true-or-false question whatever the right
                         // count. Otherwise one right choice gives single choice and any other
                         // count gives multiple choice, e.g. four choices with two right ones are
                         // labelled multiple choice.
                         if(testItemBean.getObject().size()==2) {
                              isJudge=true;
                         }
                         if (isJudge== true) {
                              tv_type.setText("判断题");
                         }else {
                              if (right_count == 1) {
                                   tv_type.setText("单选题");
                              }else {
                                   tv_type.setText("多选题");
                              }
                         }
                         objects.clear();
                         objects.addAll(testItemBean.getObject());
                         testitemAdapter.notifyDataSetChanged();
                         // Stores the choices on this question's entry at index progress - 1 of
                         // the application's list, so screens reading that list can reach them.
                         myappaction.getExercisesBeans().get(exercisesBean.getProgress() - 1).setObjects(objects);
                         // The title is set only after a successful load, prefixed with the
                         // question number.
                         tv_context.setText("第" + exercisesBean.getProgress() + "题:" + exercisesBean.getTitle());
                    }
               }

               @Override
               public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("tag",""+ex.getMessage());
                    ToastUtil.show("操作失败");
               }

               @Override
               public void onCancelled(CancelledException cex) {

               }

               @Override
               public void onFinished() {

               }
          });

     }

     private void initview() {
          tv_type= (TextView) rootview.findViewById(R.id.tv_type);
          tv_context= (TextView) rootview.findViewById(R.id.tv_context);
          tv_progress= (TextView) rootview.findViewById(R.id.tv_progress);
          tv_parsing= (TextView) rootview.findViewById(R.id.tv_parsing);
          tv_car= (TextView) rootview.findViewById(R.id.tv_car);
          tv_collection= (TextView) rootview.findViewById(R.id.tv_collection);
          tv_parsing_btn= (TextView) rootview.findViewById(R.id.tv_parsing_btn);
          list_exercise= (ListView) rootview.findViewById(R.id.list_exercise);
          // Shows position over total, e.g. 3/10 for the third of ten exercises.
          tv_progress.setText(exercisesBean.getProgress()+"/"+ myappaction.getExercisesBeans().size());
          // select runs only when the bean already has a recorded answer.
          if(!(exercisesBean.getMycorrect()==null)){
               select();
          }
          // The adapter gets the application and this question's zero-based index, the same entry
          // initdate later updates.
          testitemAdapter=new TestitemAdapter(getActivity(),objects, myappaction,exercisesBean.getProgress()-1);
          list_exercise.setAdapter(testitemAdapter);
          tv_car.setOnClickListener(this);
          tv_parsing_btn.setOnClickListener(this);
          tv_collection.setOnClickListener(this);
     }

     private void select() {
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()){
               case R.id.tv_collection:
                    collection();
                    break;
               case R.id.tv_car:
                    Intent  intent1=new Intent(getActivity(), TestcarActivity.class);
                    // Started through the host activity with request code 1000, so the result is
                    // delivered to that activity rather than to this fragment.
                    getActivity().startActivityForResult(intent1,1000);
                    break;
               case R.id.tv_parsing_btn:
                    // The analysis is already in the bean, so revealing it needs no request.
                    tv_parsing.setText("解析："+exercisesBean.getAnalysis());
                    break;
          }
     }
     //收藏
     private void collection() {
          DbManager db= x.getDb(BaseUrl.daoConfig);
          try {
               // The exercise counts as new only when no row has both this qbid and the current
               // user's id.
               boolean  check_save=db.selector(ExercisesBean.class).where("qbid","=",qbid)
                       .and(WhereBuilder.b("user", "=", ""+myappaction.getLoginBean().getObject().getUSERID())).count()==0;
               if(check_save==true){
                    exercisesBean.setUser(""+myappaction.getLoginBean().getObject().getUSERID());
                    // Each choice is tagged with the exercise's qbid before it is saved with
                    // saveBindingId, so stored choices share the exercise's key.
                    for (int i = 0; i <objects.size() ; i++) {
                         TestItemObject testItemObject =objects.get(i);
                         testItemObject.setQbid(qbid);
                         db.saveBindingId(testItemObject);
                    }
                    db.save(exercisesBean);
                    ToastUtil.show("收藏成功！");
               }else {
                    ToastUtil.show("您已经收藏过本题了！");
               }

          } catch (DbException e) {
               e.printStackTrace();
          }
          try {
               // The database is closed after each save attempt, whether or not anything was
               // inserted.
               db.close();
          } catch (IOException e) {
               e.printStackTrace();
          }
     }
     private void delete() {

     }
}
