/*
 * Plays the lessons of one course in a PLVideoView, lists them below the player, and reports
 * viewing progress and the course's favourite state to the server. onCreate reads the course from
 * the intent and the user from MyApplication, builds views and listeners in initview, then fetches
 * the lesson list (loadpath) and the favourite flag (loadcollect). Every server reply goes through
 * DesUtils.desDecode and is parsed with Gson inside the xUtils callback. point(int) switches
 * playback to one list entry, while the player's buffering, completion and seekbar callbacks share
 * max, mprogress, CurrentTime, endTime, normal and userseek with a one-second Handler ticker that
 * drives the time labels and seekbar. savepoint reports progress when the user changes lesson,
 * when a lesson ends, and when the screen is destroyed.
 */
package com.calletor.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.adapter.CoursePathAdapter;
import com.calletor.mobileclass.bean.CoursePathBean;
import com.calletor.mobileclass.bean.JudgeBean;
import com.calletor.mobileclass.bean.SaveprocessBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.view.MyNoneListview;
import com.google.gson.Gson;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseinfoActivity extends AppCompatActivity implements View.OnClickListener {
    private PLVideoView mVideoView;
    private LinearLayout loadingView;
    private ImageView img_full;
    private ImageView img_back;
    private RelativeLayout rl;
    private FrameLayout f_bottom;
    private FrameLayout f_top;
    private SeekBar video_seekbar;
    private ImageView img_state;
    private TextView tv_mEndTime;
    private TextView tv_mCurrentTime;
    private MyNoneListview lv_courseinfo;
    private Toast mToast = null;
    private String mVideoPath = "";
    private int mRotation = 0;
    private int mDisplayAspectRatio = 1;
    private LinearLayout ll_parts;
    private ArrayList<CoursePathBean.Object> listses = new ArrayList<>();
    private ImageView img_collection;
    private CoursePathAdapter coursePathAdapter;
    private int syswidth = 0;
    private RelativeLayout ll_headview;
    private String courseid;
    private String coursename;
    private TextView tv_questions;
    private String userid;
    private String DOMAINID;
    /**
     * True while the top and bottom control overlays are shown; tapping rl flips it together with
     * their visibility.
     */
    private boolean flag = true;
    /**
     * True while the play/pause button is in its playing state; decides whether the next tap
     * pauses and stops the ticker or resumes both.
     */
    private boolean start = true;
    /**
     * Counts onResume calls so the first one, which directly follows onCreate, does not call start
     * again.
     */
    private int resumeCount = 0;
    /**
     * Passed to savepoint as its mode argument; it is never reassigned in this class, so calls
     * that pass it take the fraction branch.
     */
    private String pointnum = "";
    /**
     * Current player position in ms as text, refreshed on each buffering update and cleared
     * whenever a lesson starts or completes.
     */
    private String point = "";
    /**
     * Resource id of the loaded lesson, sent as cwid, so it must still name the old lesson at the
     * moment that lesson's progress is saved.
     */
    private String c_CWID = "";
    /**
     * Set true by onPrepared and false by onCompletion; while false the ticker resets the labels
     * and seekbar and stops rescheduling itself.
     */
    private boolean normal = true;
    private TextView tv_name;
    /**
     * Index in listses of the lesson being played; onCompletion advances it.
     */
    private int positions;
    long max = 0;
    /**
     * Shown as the current time; the ticker adds 1000 per tick instead of reading the player, and
     * a user seek overwrites it with the seek target.
     */
    long mprogress = 0;
    /**
     * When true, the next buffering update posts the ticker once and clears the flag; onPrepared
     * and user seeks set it.
     */
    private boolean userseek = true;
    /**
     * CurrentTime and endTime are copied from the player on buffering updates; onDestroy saves
     * progress only if both are nonzero.
     */
    private long CurrentTime;
    private long endTime;
    private TextView point_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, so playback is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        setContentView(R.layout.activity_video);
        courseid = getIntent().getStringExtra("courseid");
        coursename = getIntent().getStringExtra("coursename");
        MyApplication myApplication = (MyApplication) getApplication();
        // Prefixing with "" turns whatever getUSERID returns into a String for use in URLs and
        // body parameters.
        userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        DOMAINID = "" + myApplication.getLoginBean().getObject().getDOMAINID();
        // initview must run before loadpath, because the loadpath callback calls point() and
        // notifies coursePathAdapter, both of which need the views and adapter created there.
        initview();
        loadpath();
        loadcollect();
    }

    /**
     * Fetches whether this course is a favourite by appending userid and courseid to
     * BaseUrl.isfav; an object of "yes" shows the active icon, any other value the normal one, and
     * failures leave the icon as laid out.
     */
    private void loadcollect() {
        RequestParams params = new RequestParams(BaseUrl.isfav + userid + "/" + courseid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the undecoded text is handed to Gson unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                if (judgeBean.getObject().equals("yes")) {
                    img_collection.setImageResource(R.drawable.ic_collection_activited);
                } else {
                    img_collection.setImageResource(R.drawable.ic_collection_normal);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Requests the lesson list with uid and cid as parameters of a GET and, if any lessons come
     * back, starts the first one.
     */
    private void loadpath() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        RequestParams params = new RequestParams(BaseUrl.coursepath);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("cid", courseid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CoursePathBean coursePathBean = gson.fromJson(result, CoursePathBean.class);
                // A result code of "100101" and an empty list both only show the no-courseware
                // toast and leave listses untouched.
                if (coursePathBean.getResultCode().equals("100101")) {
                    ToastUtil.show("没有查询到课件");
                } else {
                    if (coursePathBean.getObject().size() != 0) {
                        // listses is the adapter's own backing list, so it is refilled in place;
                        // point(0) reads from it and therefore has to follow addAll.
                        listses.clear();
                        listses.addAll(coursePathBean.getObject());
                        positions = 0;
                        point(positions);
                        coursePathAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show("没有查询到课件");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        loadingView = (LinearLayout) findViewById(R.id.LoadingView);
        // The player shows loadingView by itself while it buffers.
        mVideoView.setBufferingIndicator(loadingView);
        img_full = (ImageView) findViewById(R.id.img_full);
        img_back = (ImageView) findViewById(R.id.img_back);
        rl = (RelativeLayout) findViewById(R.id.rl);
        f_bottom = (FrameLayout) findViewById(R.id.f_bottom);
        f_top = (FrameLayout) findViewById(R.id.f_top);
        video_seekbar = (SeekBar) findViewById(R.id.video_seekbar);
        img_state = (ImageView) findViewById(R.id.img_state);
        tv_mEndTime = (TextView) findViewById(R.id.tv_mEndTime);
        tv_mCurrentTime = (TextView) findViewById(R.id.tv_mCurrentTime);
        lv_courseinfo = (MyNoneListview) findViewById(R.id.lv_courseinfo);
        ll_parts = (LinearLayout) findViewById(R.id.ll_parts);
        img_collection = (ImageView) findViewById(R.id.img_collection);
        ll_headview = (RelativeLayout) findViewById(R.id.ll_headview);
        tv_questions = (TextView) findViewById(R.id.tv_questions);
        tv_name = (TextView) findViewById(R.id.tv_name);
        point_name = (TextView) findViewById(R.id.point_name);
        tv_name.setText(coursename);
        img_back.setOnClickListener(this);
        img_collection.setOnClickListener(this);
        coursePathAdapter = new CoursePathAdapter(listses, this);
        lv_courseinfo.setAdapter(coursePathAdapter);
        lv_courseinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the time labels, seekbar and counters so the next lesson's display starts
                // from zero, and restarts the ticker one second later.
                tv_mEndTime.setText(toeTime(0));
                tv_mCurrentTime.setText(toeTime(0));
                video_seekbar.setProgress(0);
                max = 0;
                mprogress = 0;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                // Progress is saved before positions and point() change, because point()
                // overwrites c_CWID and point; the report therefore belongs to the lesson being
                // left.
                savepoint(pointnum, point);
                positions = position;
                point(position);
            }
        });
        // Gives the player area its 16:9 portrait height before any video is loaded.
        setvideoviewsize();
        AVOptions options = new AVOptions();

        // Live options are set only when the path is an rtmp address or an http address ending in
        // .m3u8 or .flv.
        if (isLiveStreaming(mVideoPath)) {
            options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
            options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        }
        // Decoder choice comes from the "mediaCodec" intent extra and is 0 when the extra is
        // absent.
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);
        // playback is started in onPrepared
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);
        mVideoView.setAVOptions(options);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                // Arms userseek so the first buffering update of this lesson starts the ticker,
                // and normal so the ticker keeps running.
                userseek = true;
                normal = true;
                mVideoView.start();
            }
        });
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                Log.i("tag", what + "");
                return false;
            }
        });
        mVideoView.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
                if (userseek) {
                    // 换课时已排下的计时先撤掉，只留一条计时链
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                    userseek = false;
                }
                // The seekbar's max is the duration in ms, so its progress units match mprogress
                // and seekTo.
                video_seekbar.setMax((int) plMediaPlayer.getDuration());
                CurrentTime = plMediaPlayer.getCurrentPosition();
                endTime = plMediaPlayer.getDuration();
                max = plMediaPlayer.getDuration();
                // point holds the position in ms as text.
                point = plMediaPlayer.getCurrentPosition() + "";
            }
        });
        tv_questions.setOnClickListener(this);
        img_state.setOnClickListener(this);
        rl.setOnClickListener(this);
        img_full.setOnClickListener(this);
        img_back.setOnClickListener(this);
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Filtering on fromUser keeps the ticker's own setProgress calls from seeking the
                // player every second.
                if (fromUser) {
                    mprogress = progress;
                    mVideoView.seekTo(progress);
                    userseek = true;
                    // The ticker stays stopped after a seek until the next buffering update
                    // restarts it through userseek.
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Formats ms as mm:ss, or hh:mm:ss from one hour up; for example 65000 gives "01:05" and
     * 3725000 gives 3725 s, which is 1 h, 2 min, 5 s, so "01:02:05".
     */
    private static String toeTime(long position) {
        int totalSeconds = (int) position / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Makes rl full width and 9/16 of the screen width tall; a 1080 px wide screen gives 1080*9/16
     * = 607 px after integer division.
     */
    public void setvideoviewsize() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        syswidth = width;
        ViewGroup.LayoutParams pp = rl.getLayoutParams();
        pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pp.height = width * 9 / 16;
        rl.setLayoutParams(pp);
    }

    /**
     * Used by the full-screen button and the back key to decide which way to switch the layout.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Same formatting as toeTime, but it divides the long by 1000 before narrowing it to int.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Ticker for the time labels and seekbar: while normal is true it shows max and mprogress,
     * adds one second and reposts itself; otherwise it zeroes the display and counters and stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (normal) {
                tv_mEndTime.setText(toeTime(max));
                tv_mCurrentTime.setText(toeTime(mprogress));
                mprogress += 1000;
                video_seekbar.setProgress((int) mprogress);
                handler.postDelayed(this, 1000);
            } else {
                tv_mEndTime.setText(toeTime(0));
                tv_mCurrentTime.setText(toeTime(0));
                video_seekbar.setProgress(0);
                max = 0;
                mprogress = 0;
                handler.removeCallbacks(runnable);
            }

        }
    };

    private boolean isLiveStreaming(String url) {
        return (url.startsWith("rtmp://")) ||
                (url.startsWith("http://") && url.endsWith(".m3u8")) ||
                (url.startsWith("http://") && url.endsWith(".flv"));
    }

    /**
     * Posts to the UI thread so player callbacks can call it, and cancels the previous toast so
     * new tips replace old ones instead of queueing.
     */
    private void showToastTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(CourseinfoActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_questions:
                Intent intentask = new Intent(this, AskActivity.class);
                intentask.putExtra("courseid", courseid);
                startActivity(intentask);
                break;
            case R.id.rl:
                // Tapping the video area shows or hides both overlays together, tracked by flag.
                if (flag) {
                    f_bottom.setVisibility(View.GONE);
                    f_top.setVisibility(View.GONE);
                    flag = false;
                } else {
                    f_bottom.setVisibility(View.VISIBLE);
                    f_top.setVisibility(View.VISIBLE);
                    flag = true;
                }
                break;
            case R.id.img_state:
                // Pausing also removes the ticker so the labels freeze; resuming posts it again
                // after one second.
                if (start) {
                    mVideoView.pause();
                    img_state.setImageResource(R.drawable.ico_start);
                    start = false;
                    handler.removeCallbacks(runnable);
                } else {
                    handler.postDelayed(runnable, 1000);
                    mVideoView.start();
                    img_state.setImageResource(R.drawable.ico_pause);
                    start = true;
                }
                break;
            //设置全屏或者非全屏
            case R.id.img_full:
                // In portrait this enters full screen: window flags set, lesson list and header
                // hidden, landscape requested, and rl stretched; otherwise every step is reversed
                // and the 16:9 height restored.
                if (isScreenOriatationPortrait(this)) {
                    //点击图片全屏显示时改变图片尺寸
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(params);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ll_parts.setVisibility(View.GONE);
                    ll_headview.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    //将videoview尺寸设置为全屏
                    ViewGroup.LayoutParams pp = rl.getLayoutParams();
                    pp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    rl.setLayoutParams(pp);
                } else {
                    //点击图片非全屏显示时改变图片尺寸
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ll_parts.setVisibility(View.VISIBLE);
                    ll_headview.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //将videoview尺寸设置16:9
                    setvideoviewsize();
                }
                break;
            case R.id.img_collection:
                collect();
                break;
        }

    }

    /**
     * Posts the favourite request with user, course, title, domain and creator; a reply object of
     * "success" shows the active icon, any other value including null shows the normal icon with
     * the cancelled message, and a network error shows a failure toast.
     */
    private void collect() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        String CREATOR = myApplication.getLoginBean().getObject().getCREATOR();
        RequestParams params = new RequestParams(BaseUrl.coursecollect);
        params.addBodyParameter("c_USERID", userid);
        params.addBodyParameter("c_RESOURSEID", courseid);
        params.addBodyParameter("c_TITLE", coursename);
        params.addBodyParameter("DOMAINID", DOMAINID);
        params.addBodyParameter("CREATOR", CREATOR);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                if (judgeBean.getObject() != null && judgeBean.getObject().equals("success")) {
                    img_collection.setImageResource(R.drawable.ic_collection_activited);
                    ToastUtil.show("收藏成功");
                } else {
                    img_collection.setImageResource(R.drawable.ic_collection_normal);
                    ToastUtil.show("已取消收藏");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CourseinfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses the player when the screen leaves the foreground; onResume starts it again.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Skips the first call, which comes right after onCreate, when point() already handles
        // starting playback.
        if (resumeCount != 0) {
            mVideoView.start();
            // The single | evaluates both checks; the mobile-data warning shows only when both
            // return false.
            if (!(MyApplication.getInstance().isNetwork() | SysUtils.isWifi(CourseinfoActivity.this))) {
                ToastUtil.show("您正在使用流量观看，设置中可以关闭该提示");
            }
        }
        resumeCount++;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Progress is saved only if a buffering update has reported both a position and a
        // duration.
        if (CurrentTime != 0 && endTime != 0) {
            savepoint(pointnum, point);
        }
        mVideoView.stopPlayback();
        // 计时器每秒重排自己，页面销毁时撤掉
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait closes the screen; in landscape it only leaves full screen, repeating
        // the img_full exit steps, and returns true so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isScreenOriatationPortrait(this)) {
                finish();
            } else {
                //点击图片非全屏显示时改变图片尺寸
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                ll_parts.setVisibility(View.VISIBLE);
                ll_headview.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                //将videoview尺寸设置16:9
                setvideoviewsize();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * On completion the lesson is saved with mode "1", the ticker is told to reset through normal,
     * and the next lesson starts if there is one.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            savepoint("1", point);
            point = "";
            normal = false;
            // With three lessons, finishing index 2 equals size - 1, so only the
            // no-more-courseware toast appears; finishing index 1 moves on to index 2.
            if (positions == listses.size() - 1) {
                ToastUtil.show("没有更多课件了");
            } else {
                positions++;
                point(positions);
            }
        }
    };

    /**
     * Sends course, user and the given id as a GET and ignores every outcome.
     */
    private void kejianstatus(String rid) {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        RequestParams params = new RequestParams(BaseUrl.kejianstatus);
        params.addBodyParameter("cid", courseid);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("rid ", rid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Reports progress for the lesson in c_CWID from the fields CurrentTime and endTime rather
     * than from its point argument; the bookmark is sent in whole seconds.
     */
    private void savepoint(String pointnum, String point) {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = "" + myApplication.getLoginBean().getObject().getUSERID();
        BigDecimal currentBD = new BigDecimal(CurrentTime);
        BigDecimal endBD = new BigDecimal(endTime);
        // no duration known yet: report no progress instead of dividing by zero
        double process = endTime == 0 ? 0 : currentBD.divide(endBD, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Example: CurrentTime 45000 and endTime 120000 give 0.375, which divide with scale 2 and
        // rounding half up turns into 0.38, with a bookmark of 45.
        RequestParams params = new RequestParams(BaseUrl.cord);
        // An empty mode sends the current position and the fraction; any other mode, such as "1"
        // from onCompletion, sends the full duration as bookmark and the mode itself as the
        // process.
        if (pointnum.equals("")) {
            params.addBodyParameter("bookMark", CurrentTime / 1000 + "");
            params.addBodyParameter("process", process + "");
        } else {
            params.addBodyParameter("bookMark", endTime / 1000 + "");
            params.addBodyParameter("process", pointnum);
        }
        params.addBodyParameter("domainId", DOMAINID);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("cwid", c_CWID);
        params.addBodyParameter("cid", courseid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                SaveprocessBean saveprocessBean = gson.fromJson(result, SaveprocessBean.class);
                // Success is judged by comparing the reply's result message text, not a result
                // code.
                if (saveprocessBean.getResultMsg().equals("操作成功")) {
                    ToastUtil.show("学习进度更新成功");
                } else {
                    ToastUtil.show("学习进度更新失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Maps each known player error code to its own tip, with every other code falling to
            // the default message, and returns true after showing it.
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    showToastTips("无效的地址!");
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    showToastTips("404未找到资源!");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    showToastTips("连接拒绝!");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    showToastTips("链接超时!");
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    showToastTips("空的播放列表!");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    showToastTips("流断开连接!");
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    showToastTips("网络IO错误!");
                    break;
                default:
                    showToastTips("未知错误!");
                    break;
            }
            return true;
        }
    };

    /**
     * Loads lesson position from listses, so position must be a valid index; it shows the lesson
     * name, records its resource id in c_CWID, and starts playback with the pause icon.
     */
    private void point(int position) {
        Log.i("tag", listses.get(position).getUrl());
        mVideoPath = listses.get(position).getUrl();
        point_name.setText(listses.get(position).getName());
        c_CWID = listses.get(position).getResourceID();
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
        img_state.setImageResource(R.drawable.ico_pause);
        // Clears the stored position so stale progress from the previous lesson is not carried
        // over.
        point = "";
        // Shows the mobile-data warning when neither check returns true, as onResume does.
        if (!(MyApplication.getInstance().isNetwork() | SysUtils.isWifi(CourseinfoActivity.this))) {
            ToastUtil.show("您正在使用流量观看，设置中可以关闭该提示");
        }
    }
}
