/*
 * Plays a course's courseware videos one after another in an embedded player, with custom
 * controls, learning-progress reporting and a favorite toggle. onCreate reads the course id and
 * name from the intent and the user and domain ids from the application's login data, builds the
 * views, then asks the server for the courseware list (loadpath) and the favorite state
 * (loadcollect). point() makes one list entry current by setting mVideoPath, the title and c_CWID,
 * and has prepare() build a new player for it; prepare() also runs when the video surface is
 * created, and then only attaches an existing player to it. A Handler
 * runnable moves the seek bar and time labels once a second using its own counters, while the
 * buffering callback records the real position and duration that savepoint() sends when the user
 * switches entries, when an entry finishes and when the screen is destroyed. listses, positions,
 * point and the time fields are shared by all of these callbacks on the activity instance.
 */
package com.calletor.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseinfoMActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by surfaceChanged and read by the video-size listener to fit the picture; both stay 0
     * until the surface first reports its size.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private SurfaceView mSurfaceView;
    private PLMediaPlayer mMediaPlayer;
    private FrameLayout f_bottom;
    private FrameLayout f_top;
    private ImageView img_full;
    private ImageView img_back;
    private RelativeLayout rl;
    private LinearLayout loadingView;
    private Toast mToast = null;
    /**
     * URL of the current courseware, set by point(); prepare() reads it only when it builds a new
     * player, and it is still empty while initview runs.
     */
    private String mVideoPath = "";
    private int mRotation = 0;
    private int mDisplayAspectRatio = 1;
    private AVOptions mAVOptions;
    private SeekBar video_seekbar;
    private ImageView img_state;
    private TextView tv_mEndTime;
    private TextView tv_mCurrentTime;
    private MyNoneListview lv_courseinfo;
    /**
     * The same list object is handed to CoursePathAdapter, so loadpath refills it in place with
     * clear/addAll and then notifies; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<CoursePathBean.Object> listses = new ArrayList<>();
    private CoursePathAdapter coursePathAdapter;
    private int syswidth = 0;
    private TextView tv_questions;
    private String courseid;
    private TextView tv_name;
    private String coursename;
    private LinearLayout ll_parts;
    private ImageView img_collection;
    private RelativeLayout ll_headview;
    private String userid;
    private String DOMAINID;
    /**
     * True while the top and bottom control overlays are shown; tapping rl flips it.
     */
    private boolean flag = true;
    /**
     * True while the play/pause button is in its playing state.
     */
    private boolean start = true;
    /**
     * Counts onResume calls, so the first resume that follows onCreate can be told apart from
     * later returns.
     */
    private int resumeCount = 0;
    /**
     * Position and duration in milliseconds, copied from the player on each buffering update;
     * savepoint turns them into a ratio, and onDestroy reports only when both are non-zero.
     */
    private long CurrentTime;
    private long endTime;
    /**
     * Index in listses of the entry being played; set by list clicks and by loadpath, advanced by
     * the completion listener.
     */
    private int positions;
    private TextView point_name;
    /**
     * Nothing in this class assigns it, so it stays empty and callers that pass it get the ratio
     * branch of savepoint; the completion listener passes "1" instead.
     */
    private String pointnum = "";
    private String point = "";
    /**
     * Resource id of the current entry, sent as cwid by savepoint; point() overwrites it, so
     * progress for an entry must be saved before switching.
     */
    private String c_CWID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole time this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        setContentView(R.layout.activity_mvideo);
        // courseid goes into every request below; coursename is shown as the title and sent with
        // the favorite request.
        this.courseid = getIntent().getStringExtra("courseid");
        this.coursename = getIntent().getStringExtra("coursename");
        MyApplication myApplication = (MyApplication) getApplication();
        userid = myApplication.getLoginBean().getObject().getUSERID() + "";
        DOMAINID = myApplication.getLoginBean().getObject().getDOMAINID() + "";
        // initview must run first because the request callbacks write to coursePathAdapter,
        // point_name and img_collection, which it creates.
        initview();
        loadpath();
        loadcollect();
    }

    //收藏判断
    private void loadcollect() {
        // The user and course ids are appended to the path, e.g. user 12 and course 34 give isfav
        // + "12/34".
        RequestParams params = new RequestParams(BaseUrl.isfav + userid + "/" + courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // If decoding throws, the raw response text is still passed to Gson below.
                    s = DesUtils.desDecode(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(s, JudgeBean.class);
                // Only the exact value "yes" shows the filled icon; any other value shows the
                // normal one, and a failed request leaves the icon as the layout set it.
                if (judgeBean.getObject().equals("yes")) {
                    img_collection.setImageResource(R.drawable.ic_collection_activited);
                } else {
                    img_collection.setImageResource(R.drawable.ic_collection_normal);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //加载课件目录列表
    private void loadpath() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID() + "";


        // Sends uid and cid as parameters of a GET request.
        RequestParams params = new RequestParams(BaseUrl.coursepath);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("cid", courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    s= DesUtils.desDecode(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CoursePathBean coursePathBean = gson.fromJson(s, CoursePathBean.class);
                // A result code of "100101" is handled the same as an empty list: only a toast,
                // and listses keeps its old contents.
                if (!coursePathBean.getResultCode().equals("100101")) {
                    if (coursePathBean.getObject().size() != 0) {
                        listses.clear();
                        listses.addAll(coursePathBean.getObject());
                        // Starts at the first entry; point(0) fills the path, title and resource
                        // id before the list view redraws.
                        positions = 0;
                        point(positions);
                        coursePathAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.show("没有查询到课件");
                    }
                } else {
                    ToastUtil.show("没有查询到课件");
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {


            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Detaches the player from the surface that is going away but keeps the player and its
     * position, so prepare() can attach it again to the next surface.
     */
    public void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    //准备开始播放
    private void prepare() {
        // An existing player is pointed at the new surface holder and sought to its own current
        // position so the frame is drawn again.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
        } else {

            // A new player gets its listeners before setDataSource and prepareAsync so none of the
            // preparation callbacks are missed; the map adds a referer header to the media
            // request.
            try {
                mMediaPlayer = new PLMediaPlayer(this, mAVOptions);
                mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mMediaPlayer.setOnErrorListener(mOnErrorListener);
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

                mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                Map<String, String> map = new HashMap<>();
                map.put("referer", "http://media.example");
                Uri uri = Uri.parse(mVideoPath);
                mMediaPlayer.setDataSource(this, uri, map);

                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                // Preparation runs in the background; because start-on-prepared is 0, playback
                // begins only when the prepared listener calls start().
                mMediaPlayer.prepareAsync();

            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    //控件初始化以及设置监听
    private void initview() {
        loadingView = (LinearLayout) findViewById(R.id.LoadingView);
        mSurfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
        // From here on, prepare() and releaseWithoutStop() are driven by the surface lifecycle.
        mSurfaceView.getHolder().addCallback(mCallback);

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
                tv_mEndTime.setText(toeTime(0)); // 初始化视频总时长
                tv_mCurrentTime.setText(toeTime(0));
                video_seekbar.setProgress(0);
                max = 0;
                mprogress = 0;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                // Saves progress of the entry being left while CurrentTime, endTime and c_CWID
                // still describe it, and only then makes the clicked entry current.
                savepoint(pointnum, point);
                positions = position;
                point(position);

            }
        });

        // Gives rl its 16:9 portrait height before any video size is known.
        setvideoviewsize();


        //播放器配置
        mAVOptions = new AVOptions();
        // the unit of timeout is ms
        if (isLiveStreaming(mVideoPath)) {
            mAVOptions.setInteger("get-av-frame-timeout", 10 * 1000);
            mAVOptions.setInteger("live-streaming", 1);
        }
        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        mAVOptions.setInteger("mediacodec", codec);
        // whether start play automatically after prepared
        mAVOptions.setInteger("start-on-prepared", 0);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener; onDestroy abandons it with the same null.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // 播放器在surface创建或point()时才由prepare()生成，之前没有播放器可设监听；
        // prepare()装上的是下面的mOnPreparedListener、mOnBufferingUpdateListener等字段
        if (mMediaPlayer != null) {
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener); //播放完毕回调接口
        mMediaPlayer.setOnErrorListener(mOnErrorListener);

        mMediaPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                // userseek lets the next buffering update start the tick runnable, and normal
                // re-enables the runnable after a completion turned it off.
                userseek = true;
                normal = true;
                mMediaPlayer.start();
            }
        });

        mMediaPlayer.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                Log.i("tag", what + "");
                return false;
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
                // Only the first buffering update after preparing or seeking posts the runnable;
                // later updates skip this, so calls that arrive many times a second do not start
                // extra chains.
                if (userseek) {
                    handler.postDelayed(runnable, 1000);
                    userseek = false;
                }

                // The seek bar's range is the duration in milliseconds, so progress values are
                // positions in milliseconds and can be passed straight to seekTo.
                video_seekbar.setMax((int) plMediaPlayer.getDuration());

                // Snapshot of the real position and duration that savepoint and onDestroy read
                // later.
                CurrentTime = plMediaPlayer.getCurrentPosition();
                endTime = plMediaPlayer.getDuration();

                max = plMediaPlayer.getDuration();

                point = plMediaPlayer.getCurrentPosition() + "";
            }
        });
        }


        tv_questions.setOnClickListener(this);
        img_state.setOnClickListener(this);
        rl.setOnClickListener(this);
        img_full.setOnClickListener(this);
        img_back.setOnClickListener(this);

        //视频进度设置监听
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The runnable's own setProgress calls also reach this listener with fromUser
                // false; ignoring them keeps each tick from seeking the player.
                if (fromUser) {


                    // The counter jumps to the target so the labels resume from there; the tick
                    // chain is stopped until the next buffering update restarts it via userseek.
                    mprogress = progress;
                    mMediaPlayer.seekTo(progress);
                    userseek = true;

                    handler.removeCallbacks(runnable);
                }

            }
        });

    }


    /**
     * 将时间毫秒换成时分秒
     */
    private static String toeTime(long position) {
        // The long is narrowed to int before dividing. Example: 3,725,000 ms gives 3725 s, i.e. 1
        // h 2 min 5 s, shown as "01:02:05"; 125,000 ms has no hours and is shown as "02:05".
        // Locale.US keeps the digits ASCII.
        int totalSeconds = (int) (position) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() :
                String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    //设置播放器尺寸
    public void setvideoviewsize() {
        WindowManager wm = this.getWindowManager();
        // Height follows the screen width at 16:9 with integer division, e.g. a width of 1080
        // gives 9720 / 16 = 607.
        syswidth = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams pp = rl.getLayoutParams();
        pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pp.height = syswidth * 9 / 16;
        rl.setLayoutParams(pp);

    }

    //屏幕方向
    public static boolean isScreenOriatationPortrait(Context context) {
        // Reads the current configuration, so the result changes as soon as a requested
        // orientation takes effect.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    //将毫秒换成 时分秒
    private static String generateTime(long position) {
        // Same formatting as toeTime, but it divides before narrowing to int.
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() :
                String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private boolean isLiveStreaming(String uri) {
        return uri.startsWith("rtmp://") || (uri.startsWith("http://") && uri.endsWith(".m3u8")) || (uri.startsWith("http://") && uri.endsWith(".flv"));
    }

    private void showToastTips(final String tips) {
        // Posts to the UI thread so it can be called from any thread; the previous toast is
        // cancelled so messages replace each other instead of queueing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(CourseinfoMActivity.this, tips, Toast.LENGTH_SHORT);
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
                // Tapping the video area hides both overlays, and the next tap shows them again.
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

            //暂停和开始
            case R.id.img_state:
                // Pausing also stops the tick chain so the labels freeze; resuming posts it again
                // one second later.
                if (start) {
                    mMediaPlayer.pause();
                    img_state.setImageResource(R.drawable.ico_start);
                    start = false;
                    handler.removeCallbacks(runnable);
                } else {
                    handler.postDelayed(runnable, 1000);
                    mMediaPlayer.start();
                    img_state.setImageResource(R.drawable.ico_pause);

                    start = true;


                }
                break;

            //全屏和恢复正常屏幕
            case R.id.img_full:
                // Entering full screen hides the list and header, forces landscape and lets rl
                // fill the window; the else branch and onKeyDown's landscape branch undo exactly
                // these steps and must be kept in step with them.
                if (isScreenOriatationPortrait(CourseinfoMActivity.this)) {
                    WindowManager.LayoutParams params =
                            getWindow().getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(params);
                    getWindow() .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ll_parts.setVisibility(View.GONE);
                    ll_headview.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams pp = rl.getLayoutParams();
                    pp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    rl.setLayoutParams(pp);
                } else {
                    WindowManager.LayoutParams params = getWindow()
                            .getAttributes();
                    params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(params);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ll_parts.setVisibility(View.VISIBLE);
                    ll_headview.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setvideoviewsize();
                }

                break;
            //收藏操作
            case R.id.img_collection:
                collect();
                break;
        }
    }

    //收藏接口
    private void collect() {
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
        String CREATOR = myApplication.getLoginBean().getObject().getCREATOR();


        // Sent as a POST with the user, course, title, domain and creator of the logged-in user.
        RequestParams params = new RequestParams(BaseUrl.coursecollect);
        params.addBodyParameter("c_USERID", userid);
        params.addBodyParameter("c_RESOURSEID", courseid);
        params.addBodyParameter("c_TITLE", coursename);
        params.addBodyParameter("DOMAINID", DOMAINID);
        params.addBodyParameter("CREATOR", CREATOR);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    s = DesUtils.desDecode(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();

                JudgeBean judgeBean = gson.fromJson(s, JudgeBean.class);
                // Only "success" shows the filled icon; any other answer, including a missing
                // object, is shown as un-favorited.
                if (judgeBean.getObject() != null && judgeBean.getObject().equals("success")) {
                    img_collection.setImageResource(R.drawable.ic_collection_activited);
                    ToastUtil.show("收藏成功");
                } else {
                    img_collection.setImageResource(R.drawable.ic_collection_normal);
                    ToastUtil.show("已取消收藏");
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request only shows a toast; the icon keeps its previous state.
                Toast.makeText(CourseinfoMActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onPause() {
        // Pauses without touching the start flag or the play/pause icon.
        mMediaPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first resume follows onCreate, before any player is prepared, so it is skipped;
        // later resumes restart playback.
        if (resumeCount != 0) {
            mMediaPlayer.start();
            // The bitwise | evaluates both checks, and the notice about using mobile data appears
            // only when both are false.
            if ((MyApplication.getInstance().isNetwork()) | (SysUtils.isWifi(this))) {

            } else {
                ToastUtil.show("您正在使用流量观看，设置中可以关闭该提示");
            }
        }
        resumeCount = resumeCount + 1;

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Reports progress only after a buffering update has recorded both values, then stops and
        // releases the player and drops the reference.
        if (CurrentTime != 0 && endTime != 0){
            savepoint(pointnum, point);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // 计时器每秒重排自己，页面销毁时撤掉
        handler.removeCallbacks(runnable);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back in portrait closes the screen; in landscape it only leaves full screen and consumes
        // the key. Repeats and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isScreenOriatationPortrait(this)) {
                handled = true;
                finish();
            } else {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                ll_parts.setVisibility(View.VISIBLE);
                ll_headview.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setvideoviewsize();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Sends the course, user and given resource id; the response is ignored.
     */
    private void kejianstatus(String rid){
        MyApplication myApplication= (MyApplication) getApplication();
        String userid=myApplication.getLoginBean().getObject().getUSERID()+"";

        RequestParams params=new RequestParams(BaseUrl.kejianstatus);
        params.addBodyParameter("cid",courseid);
        params.addBodyParameter("uid",userid);
        params.addBodyParameter("rid ",rid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void savepoint(String pointnum, String point) {
        MyApplication myApplication= (MyApplication) getApplication();
        String userid=myApplication.getLoginBean().getObject().getUSERID()+"";

        // The ratio keeps two decimals rounded half up, e.g. 45,000 of 180,000 ms
        // gives 0.25 and 2 of 3 gives 0.67.
        BigDecimal currentBD = new BigDecimal(CurrentTime);
        BigDecimal endBD = new BigDecimal(endTime);

        // no duration known yet: report zero progress instead of dividing by zero
        BigDecimal ratio = endTime == 0 ? BigDecimal.ZERO : currentBD.divide(endBD, 2, BigDecimal.ROUND_HALF_UP);

        double process = ratio.doubleValue();


        RequestParams params = new RequestParams(BaseUrl.cord);
        // With an empty pointnum the bookmark is the current position in whole seconds and the
        // process is the ratio; otherwise the bookmark is the full duration in seconds (180,000 ms
        // gives 180) and the process is pointnum as passed, e.g. "1" on completion.
        if (pointnum.equals("")) {
            params.addBodyParameter("bookMark", (CurrentTime / 1000) + "");
            params.addBodyParameter("process", process+"");
        } else {
            params.addBodyParameter("bookMark", (endTime / 1000) + "");
            params.addBodyParameter("process", pointnum);
        }
        params.addBodyParameter("domainId", DOMAINID);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("cwid", c_CWID);
        params.addBodyParameter("cid", courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    s = DesUtils.desDecode(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                SaveprocessBean saveprocessBean = gson.fromJson(s, SaveprocessBean.class);
                // Success is judged only by the exact result message text.
                if (saveprocessBean.getResultMsg().equals("操作成功")) {
                    ToastUtil.show("学习进度更新成功");
                } else {
                    ToastUtil.show("学习进度更新失败");
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    private void point(int position) {

        // position must be inside listses or get() throws; loadpath calls this only after checking
        // the list is non-empty, and the completion listener stops at the last index.
        Log.i("tag", listses.get(position).getUrl());
        mVideoPath = listses.get(position).getUrl();
        point_name.setText(listses.get(position).getName());
        c_CWID = listses.get(position).getResourceID();
        // prepare()只在新建播放器时读取mVideoPath，所以先释放旧播放器
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        prepare();


        // Shows the pause icon because a newly selected entry is expected to be playing.
        img_state.setImageResource(R.drawable.ico_pause);

        // Clears the position string left over from the previous entry.
        point = "";
        if ((MyApplication.getInstance().isNetwork()) | (SysUtils.isWifi(this))) {

        } else {
            ToastUtil.show("您正在使用流量观看，设置中可以关闭该提示");
        }
    }


    /**
     * Ties the player to the surface: creation builds or reattaches it, size changes are stored
     * for fitting, destruction detaches it.
     */
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {


        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            prepare();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseWithoutStop();
        }
    };

    //监听自动matrix缩放
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // A zero dimension is ignored so that it cannot feed the scaling math.
            if (width == 0 || height == 0) {
                return;
            }
            // Scales by the larger ratio so the whole picture fits inside the surface at its own
            // aspect, e.g. a 1920x1080 video on a 960x600 surface gives rates 2.0 and 1.8, so rate
            // 2 and a 960x540 view centred vertically.
            float rateX = (float) width / (float) mSurfaceWidth;
            float rateY = (float) height / (float) mSurfaceHeight;
            float rate = Math.max(rateX, rateY);

            int w = (int) Math.ceil(width / rate);
            int h = (int) Math.ceil(height / rate);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(params);

            setvideoviewsize();

        }
    };
    /**
     * Set false on completion so the next tick resets the labels and ends the chain; onPrepared
     * sets it true again.
     */
    private boolean normal=true;

    /**
     * max is the duration shown as the end time; mprogress is an estimated position that grows by
     * 1000 ms on each tick rather than being read from the player.
     */
    long max = 0;
    long mprogress = 0;
    private boolean userseek = true;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        // Each tick shows both times, adds one second, moves the seek bar and posts itself again
        // one second later.
        public void run() {
            if (normal) {
                tv_mEndTime.setText(toeTime(max));//设置视频总时长
                tv_mCurrentTime.setText(toeTime(mprogress));//设置视频当前播放位置
                mprogress = mprogress + 1000;
                video_seekbar.setProgress((int) mprogress);
                handler.postDelayed(this, 1000);
            } else {
                tv_mEndTime.setText(toeTime(0)); // 初始化视频总时长
                tv_mCurrentTime.setText(toeTime(0));
                video_seekbar.setProgress(0);
                max = 0;
                mprogress = 0;
                // Ends the chain; a new one starts only when a later buffering update or user
                // action posts the runnable.
                handler.removeCallbacks(runnable);
            }

        }
    };
    //准备好播放回调接口
    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        public void onPrepared(PLMediaPlayer mp) {
            // userseek lets the next buffering update start the tick runnable, and normal
            // re-enables the runnable after a completion turned it off.
            userseek = true;
            normal = true;
            // Needed because the player is configured not to start by itself once prepared.
            mMediaPlayer.start();
        }
    };

    //播放完毕回调接口
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // Reports the finished entry with process "1", then moves on unless it was the last
            // one, e.g. with three entries, index 2 shows the "no more" toast and index 0 moves to
            // 1.
            savepoint("1", point);
            point = "";
            normal=false;
            if (positions == listses.size() - 1) {
                ToastUtil.show("没有更多课件了");
            } else {
                positions = positions + 1;
                point(positions);
            }
        }

    };

    //缓冲更新回调接口
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            // 准备好或拖动后的第一次缓冲更新才排计时器，换课时已排下的先撤掉，只留一条计时链
            if (userseek) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                userseek = false;
            }
            // 记下真实位置和时长，savepoint和onDestroy用这些
            video_seekbar.setMax((int) mp.getDuration());
            CurrentTime = mp.getCurrentPosition();
            endTime = mp.getDuration();
            max = mp.getDuration();
            point = mp.getCurrentPosition() + "";
        }
    };

    //buffer 监听
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 701: // buffering started
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case 3: // rendering started
                case 702: // buffering ended
                    loadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Every info code is reported as handled, including the ones only passed through the
            // default case.
            return true;
        }
    };

    //相应错误界面
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Each listed code shows its own toast, any other code shows the generic message, and
            // the method always returns true.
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
}
