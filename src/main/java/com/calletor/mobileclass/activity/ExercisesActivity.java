/*
 * Runs a timed exercise session. It reads "type" and "typeid" from the launching Intent and picks
 * one of six endpoints. The server reply is decoded, parsed with Gson and turned into
 * ExercisesBean items, which are handed to MyApplication. A ViewPager then shows one fragment per
 * question and a one-hour countdown starts. The back button, the back key, the query button and
 * the timeout all end in TimeCount.onFinish. When questions were loaded, that method opens
 * TestinfoActivity with the elapsed milliseconds, then closes this screen.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.ExercisespagerAdapter;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.bean.TestEverydayBean;
import com.calletor.mobileclass.fagment.ExercisesFragment;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExercisesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shows one ExercisesFragment per question; its adapter is only set once a request succeeds.
     */
    private ViewPager viewpager;
    private ImageView img_back;
    private TextView tv_query;
    private TextView tv_time;
    /**
     * Index of the current page, kept in sync by the page listener and by onActivityResult.
     */
    private int page = 0;
    /**
     * Created in onCreate and started only after questions load, but cancelled and finished by
     * every exit path.
     */
    public TimeCount time;
    /**
     * Milliseconds remaining at the most recent tick, read by onFinish to work out elapsed time;
     * it stays 0 until the first tick.
     */
    private long times = 0;
    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000; TimeCount.onFinish also reads this
     * outer field to compute elapsed time.
     */
    private long millisInFuture = 60 * 60 * 1000;
    private long countDownInterval = 1 * 1000;

    private ExercisespagerAdapter exercisespagerAdapter;
    private ArrayList<ExercisesBean> exercisesBeans = new ArrayList<>();//习题 放在全局 方便管理
    /**
     * Static handle to the live activity, set in onCreate so other classes can reach it.
     */
    public static ExercisesActivity instance = null;
    /**
     * Raw question items from the last successful reply. A non-empty list is what makes onFinish
     * open the result screen.
     */
    private ArrayList<TestEverydayBean.Object> objects = new ArrayList<>();
    private MyApplication myappaction;
    /**
     * Holds whichever request loaddata started, so onDestroy can cancel it.
     */
    private Callback.Cancelable cancelable;//题目请求，退出时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timer is built after loaddata, yet the callbacks that call time.start() need it.
        // This works because the response is handled only after onCreate has assigned time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);
        instance = this;
        initview();
        loaddata();
        time = new TimeCount(millisInFuture, countDownInterval);
        // Page is 0 here and no adapter is set yet, so this call only sets the starting index.
        viewpager.setCurrentItem(page);
    }

    /**
     * Dispatches on the "type" extra to one request method. Any value other than the six listed
     * starts no request, so no questions show and the timer is never started.
     */
    private void loaddata() {
        String type = getIntent().getStringExtra("type");
        String typeid = getIntent().getStringExtra("typeid");
        if (type.equals("everyday")) {//每日一练
            initeveryday(typeid);
        } else if (type.equals("easy")) {//基础习题
            initeasy(typeid);
        } else if (type.equals("mid")) {//巩固习题
            initmid(typeid);
        } else if (type.equals("dif")) {//创新习题
            initdif(typeid);
        } else if (type.equals("self")) {//自主练习
            initself(typeid);
        } else if (type.equals("pow")) {
            // Only this branch ignores typeid; its URL is the fixed BaseUrl.testpow.
            initpow();
        }
    }

    /**
     * Fetches questions from a fixed URL and builds the pager. The other five init methods follow
     * the same steps with a different URL.
     */
    private void initpow() {
        RequestParams params = new RequestParams(BaseUrl.testpow);
        // The returned handle replaces any earlier one in cancelable, so only the latest request
        // is cancelled on destroy.
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The body must be decoded before Gson can read it; if decoding throws, a
                    // failure toast is shown and nothing else happens.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("操作失败");
                    return;
                }
                Gson gson = new Gson();
                TestEverydayBean testEverydayBean = gson.fromJson(result, TestEverydayBean.class);
                // Result code "100101" shows the server's message; any code other than it and
                // "000000" is silently ignored.
                if (testEverydayBean.getResultCode().equals("100101")) {
                    ToastUtil.show(testEverydayBean.getResultMsg());
                } else if (testEverydayBean.getResultCode().equals("000000")) {
                    // An empty question list shows a "no questions" toast, leaves the pager empty
                    // and never starts the timer.
                    if (testEverydayBean.getObject().size() != 0) {
                        // Cleared first so objects holds just this reply, which is what onFinish
                        // checks.
                        objects.clear();
                        objects.addAll(testEverydayBean.getObject());
                        for (int i = 0; i < objects.size(); i++) {
                            ExercisesBean exercisesBean = new ExercisesBean();
                            exercisesBean.setTitle(objects.get(i).getC_CONTENT());
                            exercisesBean.setAnalysis("" + objects.get(i).getC_QUESTIONANALYTICAL());
                            exercisesBean.setQbid("" + objects.get(i).getQBID());
                            // Progress is 1-based: the question at i = 2 gets progress 3.
                            exercisesBean.setProgress(i + 1);
                            // Inserts at index i, so on a first load the beans follow the order of
                            // objects.
                            exercisesBeans.add(i, exercisesBean);
                        }

                        // The fragments are blank and carry no arguments. Each one's content comes
                        // through the application object passed to the adapter, so the list must
                        // be set there before the adapter is built.
                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < exercisesBeans.size(); i++) {
                            ExercisesFragment exercisesFragment = new ExercisesFragment();
                            fragments.add(exercisesFragment);
                        }
                        myappaction = (MyApplication) getApplication();
                        // Must happen before the adapter is created, because the adapter receives
                        // myappaction and the fragments read their data from it.
                        myappaction.setExercisesBeans(exercisesBeans);
                        // A limit equal to the question count keeps every page's fragment alive
                        // instead of dropping those far from the current page; for 10 questions
                        // the limit is 10.
                        viewpager.setOffscreenPageLimit(exercisesBeans.size());
                        exercisespagerAdapter = new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction);
                        viewpager.setAdapter(exercisespagerAdapter);
                        // The countdown only begins once questions are on screen, so load time
                        // does not count toward the session.
                        time.start();
                    } else {
                        ToastUtil.show("该分类没有试题");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors only show a toast; the screen stays open with an empty
                // pager.
                Toast.makeText(ExercisesActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }


            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Same flow as initpow, with typeid appended to BaseUrl.testself; a typeid of "7" requests
     * BaseUrl.testself + "7".
     */
    private void initself(String typeid) {
        RequestParams params = new RequestParams(BaseUrl.testself + typeid);
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("操作失败");
                    return;
                }
                Gson gson = new Gson();
                TestEverydayBean testEverydayBean = gson.fromJson(result, TestEverydayBean.class);
                if (testEverydayBean.getResultCode().equals("100101")) {
                    ToastUtil.show(testEverydayBean.getResultMsg());
                } else if (testEverydayBean.getResultCode().equals("000000")) {
                    if (testEverydayBean.getObject().size() != 0) {
                        objects.clear();
                        objects.addAll(testEverydayBean.getObject());
                        for (int i = 0; i < objects.size(); i++) {
                            ExercisesBean exercisesBean = new ExercisesBean();
                            exercisesBean.setTitle(objects.get(i).getC_CONTENT());
                            exercisesBean.setAnalysis("" + objects.get(i).getC_QUESTIONANALYTICAL());
                            exercisesBean.setQbid("" + objects.get(i).getQBID());
                            exercisesBean.setProgress(i + 1);
                            exercisesBeans.add(i, exercisesBean);
                        }
                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < exercisesBeans.size(); i++) {
                            ExercisesFragment exercisesFragment = new ExercisesFragment();
                            fragments.add(exercisesFragment);
                        }
                        myappaction = (MyApplication) getApplication();
                        myappaction.setExercisesBeans(exercisesBeans);
                        viewpager.setOffscreenPageLimit(exercisesBeans.size());
                        exercisespagerAdapter = new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction);
                        viewpager.setAdapter(exercisespagerAdapter);
                        // Starts the hour only for a non-empty list, as in the other loaders.
                        time.start();
                    } else {
                        ToastUtil.show("该分类没有试题");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ExercisesActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }


            @Override
            public void onFinished() {

            }

        });

    }

    private void initdif(String typeid) {	// 创新习题
        // The URL is BaseUrl.testdif with typeid appended directly, with no separator added here.
        RequestParams params = new RequestParams(BaseUrl.testdif + typeid);
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("操作失败");
                    return;
                }
                Gson gson = new Gson();
                // From here the steps match initpow: check the result code, fill objects and
                // exercisesBeans, build the pager and start the timer.
                TestEverydayBean testEverydayBean = gson.fromJson(result, TestEverydayBean.class);
                if (testEverydayBean.getResultCode().equals("100101")) {
                    ToastUtil.show(testEverydayBean.getResultMsg());
                } else if (testEverydayBean.getResultCode().equals("000000")) {
                    if (testEverydayBean.getObject().size() != 0) {
                        objects.clear();
                        objects.addAll(testEverydayBean.getObject());
                        for (int i = 0; i < objects.size(); i++) {
                            ExercisesBean exercisesBean = new ExercisesBean();
                            exercisesBean.setTitle(objects.get(i).getC_CONTENT());
                            exercisesBean.setAnalysis("" + objects.get(i).getC_QUESTIONANALYTICAL());
                            exercisesBean.setQbid("" + objects.get(i).getQBID());
                            exercisesBean.setProgress(i + 1);
                            exercisesBeans.add(i, exercisesBean);
                        }
                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < exercisesBeans.size(); i++) {
                            ExercisesFragment exercisesFragment = new ExercisesFragment();
                            fragments.add(exercisesFragment);
                        }
                        myappaction = (MyApplication) getApplication();
                        myappaction.setExercisesBeans(exercisesBeans);
                        viewpager.setOffscreenPageLimit(exercisesBeans.size());
                        exercisespagerAdapter = new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction);
                        viewpager.setAdapter(exercisespagerAdapter);
                        time.start();
                    } else {
                        ToastUtil.show("该分类没有试题");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ExercisesActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }


            @Override
            public void onFinished() {

            }

        });
    }

    private void initeasy(String typeid) {		// 基础习题
        // The URL is BaseUrl.testeasy with typeid appended directly.
        RequestParams params = new RequestParams(BaseUrl.testeasy + typeid);
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("操作失败");
                    return;
                }
                Gson gson = new Gson();
                TestEverydayBean testEverydayBean = gson.fromJson(result, TestEverydayBean.class);
                if (testEverydayBean.getResultCode().equals("100101")) {
                    ToastUtil.show(testEverydayBean.getResultMsg());
                } else if (testEverydayBean.getResultCode().equals("000000")) {
                    if (testEverydayBean.getObject().size() != 0) {
                        objects.clear();
                        objects.addAll(testEverydayBean.getObject());
                        for (int i = 0; i < objects.size(); i++) {
                            ExercisesBean exercisesBean = new ExercisesBean();
                            exercisesBean.setTitle(objects.get(i).getC_CONTENT());
                            exercisesBean.setAnalysis("" + objects.get(i).getC_QUESTIONANALYTICAL());
                            exercisesBean.setQbid("" + objects.get(i).getQBID());
                            exercisesBean.setProgress(i + 1);
                            // Each bean's title, analysis and id come from the item at the same
                            // index in objects.
                            exercisesBeans.add(i, exercisesBean);
                        }
                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < exercisesBeans.size(); i++) {
                            ExercisesFragment exercisesFragment = new ExercisesFragment();
                            fragments.add(exercisesFragment);
                        }
                        myappaction = (MyApplication) getApplication();
                        myappaction.setExercisesBeans(exercisesBeans);
                        viewpager.setOffscreenPageLimit(exercisesBeans.size());
                        exercisespagerAdapter = new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction);
                        viewpager.setAdapter(exercisespagerAdapter);
                        // The timer starts here only when the list had at least one item.
                        time.start();
                    } else {
                        ToastUtil.show("该分类没有试题");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ExercisesActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    private void initmid(String typeid) {	// 巩固习题
        // The URL is BaseUrl.testmid with typeid appended directly.
        RequestParams params = new RequestParams(BaseUrl.testmid + typeid);
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("操作失败");
                    return;
                }
                Gson gson = new Gson();
                TestEverydayBean testEverydayBean = gson.fromJson(result, TestEverydayBean.class);
                if (testEverydayBean.getResultCode().equals("100101")) {
                    ToastUtil.show(testEverydayBean.getResultMsg());
                } else if (testEverydayBean.getResultCode().equals("000000")) {
                    if (testEverydayBean.getObject().size() != 0) {
                        objects.clear();
                        objects.addAll(testEverydayBean.getObject());
                        for (int i = 0; i < objects.size(); i++) {
                            ExercisesBean exercisesBean = new ExercisesBean();
                            exercisesBean.setTitle(objects.get(i).getC_CONTENT());
                            exercisesBean.setAnalysis("" + objects.get(i).getC_QUESTIONANALYTICAL());
                            exercisesBean.setQbid("" + objects.get(i).getQBID());
                            exercisesBean.setProgress(i + 1);
                            exercisesBeans.add(i, exercisesBean);
                        }

                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < exercisesBeans.size(); i++) {
                            ExercisesFragment exercisesFragment = new ExercisesFragment();
                            fragments.add(exercisesFragment);
                        }
                        myappaction = (MyApplication) getApplication();
                        // The list is stored on the application so the adapter and fragments can
                        // read it.
                        myappaction.setExercisesBeans(exercisesBeans);
                        viewpager.setOffscreenPageLimit(exercisesBeans.size());
                        exercisespagerAdapter = new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction);
                        viewpager.setAdapter(exercisespagerAdapter);
                        time.start();
                    } else {
                        ToastUtil.show("该分类没有试题");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ExercisesActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }


            @Override
            public void onFinished() {

            }

        });
    }

    private void initeveryday(String typeid) {	// 每日一练
        // The URL is BaseUrl.everyday with typeid appended; the reply is handled exactly as in the
        // other loaders.
        RequestParams params = new RequestParams(BaseUrl.everyday + typeid);
        cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("操作失败");
                    return;
                }
                Gson gson = new Gson();
                TestEverydayBean testEverydayBean = gson.fromJson(result, TestEverydayBean.class);
                if (testEverydayBean.getResultCode().equals("100101")) {
                    ToastUtil.show(testEverydayBean.getResultMsg());
                } else if (testEverydayBean.getResultCode().equals("000000")) {
                    if (testEverydayBean.getObject().size() != 0) {
                        objects.clear();
                        objects.addAll(testEverydayBean.getObject());
                        for (int i = 0; i < objects.size(); i++) {
                            ExercisesBean exercisesBean = new ExercisesBean();
                            exercisesBean.setTitle(objects.get(i).getC_CONTENT());
                            exercisesBean.setAnalysis("" + objects.get(i).getC_QUESTIONANALYTICAL());
                            exercisesBean.setQbid("" + objects.get(i).getQBID());
                            exercisesBean.setProgress(i + 1);
                            exercisesBeans.add(i, exercisesBean);
                        }
                        List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < exercisesBeans.size(); i++) {
                            ExercisesFragment exercisesFragment = new ExercisesFragment();
                            fragments.add(exercisesFragment);
                        }
                        myappaction = (MyApplication) getApplication();
                        myappaction.setExercisesBeans(exercisesBeans);
                        viewpager.setOffscreenPageLimit(exercisesBeans.size());
                        exercisespagerAdapter = new ExercisespagerAdapter(getSupportFragmentManager(), fragments, myappaction);
                        viewpager.setAdapter(exercisespagerAdapter);
                        // The countdown is started only for a non-empty list.
                        time.start();
                    } else {
                        ToastUtil.show("该分类没有试题");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ExercisesActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }


            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Binds the views and wires the listeners. It must run before any request is sent, since the
     * callbacks use viewpager.
     */
    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_time = (TextView) findViewById(R.id.tv_time);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records the shown page so the index survives in the page field.
                page = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        img_back.setOnClickListener(this);
        tv_query.setOnClickListener(this);
    }

    /**
     * Both the back image and the query text end the session the same way the timeout does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Cancel comes first so the timer cannot fire onFinish again after this manual
                // call.
                time.cancel();
                // Calling onFinish directly opens TestinfoActivity when questions exist and then
                // finishes this activity. If the timer never started, times is 0 and the elapsed
                // time sent is the full 3,600,000 ms.
                time.onFinish();
                break;
            case R.id.tv_query:
                time.cancel();
                time.onFinish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result 1001 is handled: the pager jumps to the "id" extra, or to
        // page 0 when that extra is absent.
        if (requestCode == 1000 && resultCode == 1001) {
            page = data.getIntExtra("id", 0);
            viewpager.setCurrentItem(page);
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        /**
         * Total duration and tick interval are passed straight to CountDownTimer; onCreate uses
         * one hour and one second.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // With no loaded questions, no result screen is opened and the activity just closes.
            if (objects.size() != 0) {
                Intent intent = new Intent(ExercisesActivity.this, TestinfoActivity.class);
                // Elapsed time is the full hour minus the time left at the last tick. If the last
                // tick saw 3,540,000 ms left, 3,600,000 - 3,540,000 = 60,000 ms is sent.
                intent.putExtra("time", millisInFuture - times);
                startActivity(intent);
            }
            // Finishes in every case, so each exit path closes the screen.
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // Formatting in GMT+0 makes the milliseconds read as a plain duration. For example,
            // 3,599,000 ms shows as 00:59:59; a local zone would shift the hour field.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String hms = formatter.format(millisUntilFinished);
            // Saved before display so onFinish can compute elapsed time.
            times = millisUntilFinished;
            tv_time.setText(hms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks so onTick cannot update a destroyed view.
        time.cancel();
        // The request handle exists only after loaddata ran a known type. Cancelling it keeps a
        // late reply from building the pager on a destroyed activity.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press ends the session; held-key repeats and all other keys go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            time.cancel();
            time.onFinish();
            // Returning true consumes the key, so the system does not close the activity a second
            // time; onFinish already calls finish().
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
