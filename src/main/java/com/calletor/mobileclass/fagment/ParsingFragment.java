/*
 * Shows one exercise in review mode: the question text, its place in the exercise set, the
 * analysis, the user's answer against the correct answer as letters, and a question-type label,
 * with the options listed by TestitemAdapter. The exercise comes in as a serialized ExercisesBean
 * in the arguments under "fragment", and the total count comes from the application's exercise
 * list. The collect button saves the question and its options to the local xUtils database, keyed
 * by qbid and user, and skips saving if that pair is already stored. The answer-card and
 * option-analysis buttons are hidden on this screen.
 */
package com.calletor.mobileclass.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.adapter.TestitemAdapter;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.bean.TestItemObject;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/*
 * 题目解析
 */

public class ParsingFragment extends Fragment implements View.OnClickListener {
	private TextView tv_type;//设置类型
	private TextView tv_context;//内容
	private TextView tv_progress;//设置进度
	private TextView tv_parsing;//解析
	private TextView tv_answer;//正确答案
	private TextView tv_myanswer;//我的答案
	private TextView tv_car;//答题卡
	private TextView tv_collection;//收藏
	private TextView tv_parsing_btn;//选项解析按钮
	private ListView list_exercise;//列表
	private View rootview;//根View
	private ExercisesBean exercisesBean;
	private TestitemAdapter testitemAdapter;
	private ArrayList<TestItemObject> objects = new ArrayList<TestItemObject>();//选项集合
	private String qbid;
	private MyApplication myappaction;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_exercise, null);
		//接收传回来的数据
		exercisesBean = (ExercisesBean) getArguments().getSerializable("fragment");
		// collection() uses qbid to look for an existing saved copy and to tag each option.
		qbid = exercisesBean.getQbid();//获取本题的qbid
		myappaction = (MyApplication) getActivity().getApplication();
		initview();//初始化控件
		return rootview;
	}

	//初始化控件
	private void initview() {
		tv_type = (TextView) rootview.findViewById(R.id.tv_type);
		tv_context = (TextView) rootview.findViewById(R.id.tv_context);
		tv_progress = (TextView) rootview.findViewById(R.id.tv_progress);
		tv_parsing = (TextView) rootview.findViewById(R.id.tv_parsing);
		tv_answer = (TextView) rootview.findViewById(R.id.tv_answer);
		tv_myanswer = (TextView) rootview.findViewById(R.id.tv_myanswer);
		tv_car = (TextView) rootview.findViewById(R.id.tv_car);
		tv_collection = (TextView) rootview.findViewById(R.id.tv_collection);
		tv_parsing_btn = (TextView) rootview.findViewById(R.id.tv_parsing_btn);
		list_exercise = (ListView) rootview.findViewById(R.id.list_exercise);
		// Progress is one-based, so the third of ten exercises reads "3/10". The adapter below
		// gets progress-1 as a zero-based index.
		tv_progress.setText(exercisesBean.getProgress() + "/" + myappaction.getExercisesBeans().size());
		tv_context.setText(exercisesBean.getTitle());
		tv_parsing.setText("解析：" + exercisesBean.getAnalysis());
		// The answer lines are filled only when getMycorrect is non-null; otherwise they keep the
		// visibility set in the layout.
		if (exercisesBean.getMycorrect()!=null){
			select();
		}
		selectcorret();
		testitemAdapter = new TestitemAdapter(getActivity(),exercisesBean.getObjects(),myappaction,exercisesBean.getProgress()-1,true);
		list_exercise.setAdapter(testitemAdapter);
		tv_collection.setOnClickListener(this);
		tv_car.setVisibility(View.GONE);
		tv_parsing_btn.setVisibility(View.GONE);
		boolean isJudge = false;
		int rightCount=0;
		// A null C_ISRIGHT on any option would throw in this equals call.
		for (int i=0;i<exercisesBean.getObjects().size();i++){
			if (exercisesBean.getObjects().get(i).getC_ISRIGHT().equals("1")){
				rightCount++;
			}
		}
		//两个选项的视为判断题
		if (exercisesBean.getObjects().size()==2){
			isJudge = true;
		}else{
			isJudge =false;
		}
		if (isJudge){
			tv_type.setText("判断题");
		}else {
			if (rightCount==1){
				tv_type.setText("单选题");
			}else {
				tv_type.setText("多选题");
			}
		}
	}

	private void selectcorret() {

	}

	private void select() {
		// Both answers are built as letters, each followed by "、". Index 0 to 10 maps to A to K; a
		// higher index adds an empty letter but still adds the separator.
		String myAnswer = "";
		String rightAnswer = "";
		for (int i = 0; i < exercisesBean.getObjects().size(); i++) {
			if (exercisesBean.getObjects().get(i).getMychoose()!=null){
				// An option counts as chosen only when its mychoose is exactly "yes"; null is
				// skipped before equals is called.
				if (exercisesBean.getObjects().get(i).getMychoose().equals("yes")) {
					String mychoose;
					switch (i) {
						case 0:
							mychoose = "A";
							break;
						case 1:
							mychoose = "B";
							break;
						case 2:
							mychoose = "C";
							break;
						case 3:
							mychoose = "D";
							break;
						case 4:
							mychoose = "E";
							break;
						case 5:
							mychoose = "F";
							break;
						case 6:
							mychoose = "G";
							break;
						case 7:
							mychoose = "H";
							break;
						case 8:
							mychoose = "I";
							break;
						case 9:
							mychoose = "J";
							break;
						case 10:
							mychoose = "K";
							break;
						default:
							mychoose = "";
							break;
					}
					myAnswer = myAnswer + mychoose + "、";
				}
			}
			if (exercisesBean.getObjects().get(i).getC_ISRIGHT().equals("1")) {
				String istrue;
				switch (i) {
					case 0:
						istrue = "A";
						break;
					case 1:
						istrue = "B";
						break;
					case 2:
						istrue = "C";
						break;
					case 3:
						istrue = "D";
						break;
					case 4:
						istrue = "E";
						break;
					case 5:
						istrue = "F";
						break;
					case 6:
						istrue = "G";
						break;
					case 7:
						istrue = "H";
						break;
					case 8:
						istrue = "I";
						break;
					case 9:
						istrue = "J";
						break;
					case 10:
						istrue = "K";
						break;
					default:
						istrue = "";
						break;
				}
				rightAnswer = rightAnswer + istrue + "、";
			}
		}
		// An empty myAnswer means no option was marked "yes".
		if (myAnswer.equals("")) {
			tv_myanswer.setText("您没有作答");
			// Drops the trailing separator. If no option is marked correct, rightAnswer is
			// empty and stays empty.
			tv_answer.setText("正确答案是" + rightAnswer.substring(0, Math.max(0, rightAnswer.length() - 1)));
		} else {
			// myAnswer is non-empty here, so cutting the last character is in range. Choosing
			// options 0 and 2 gives "A、C、", which becomes "A、C".
			tv_myanswer.setText("您的答案是" + myAnswer.substring(0, myAnswer.length() - 1));
			tv_answer.setText("正确答案是" + rightAnswer.substring(0, Math.max(0, rightAnswer.length() - 1)));
		}
		tv_myanswer.setVisibility(View.VISIBLE);
		tv_answer.setVisibility(View.VISIBLE);
	}

	//收藏本题
	private void collection() {
		DbManager db = x.getDb(BaseUrl.daoConfig);
		try {
			// The count matches both qbid and user, so each user can save a question once, and a
			// copy saved by another user does not block it.
			long count = db.selector(ExercisesBean.class).where("qbid", "=", qbid)
					.and(WhereBuilder.b("user", "=", myappaction.getLoginBean().getObject().getUSERID() + "")).count();
			if (count == 0) {
				// The user is set here so that later counts for this user find the saved row.
				exercisesBean.setUser(myappaction.getLoginBean().getObject().getUSERID() + "");
				for (int i = 0; i < exercisesBean.getObjects().size(); i++) {
					TestItemObject testItemObject = exercisesBean.getObjects().get(i);
					// Each option is tagged with the question's qbid and saved before the question
					// itself.
					testItemObject.setQbid(qbid);
					db.saveBindingId(testItemObject);
				}
				db.save(exercisesBean);
				ToastUtil.show("收藏成功！");
			} else {
				ToastUtil.show("您已经收藏过本题了！");
			}
		} catch (DbException e) {
			// On a database error the trace is printed and no message is shown.
			e.printStackTrace();
		}
		try {
			// The close is in its own try because it throws IOException, and it runs whether or
			// not the save succeeded.
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only tv_collection registers this listener, so it is the only case handled.
		switch (v.getId()) {
			//收藏
			case R.id.tv_collection:
				collection();
				break;
		}

	}
}
