/*
 * Plays the videos of one course as a list of parts, streaming each part's URL through a
 * PLMediaPlayer drawn on a SurfaceView and moving on to the next part when one completes. onCreate
 * reads the course id and name from the intent and the user from the application's login bean.
 * initview then wires the controls, loadpath fetches the parts and starts the first one through
 * point, and loadcollect sets the collection icon. The buffering callback records position and
 * duration into CurrentTime, endTime, max and point, which savepoint sends as a bookmark and
 * progress fraction whenever a part changes or completes, or the activity is destroyed. The seek
 * bar and time labels are driven by a runnable posted every second on a shared Handler, which
 * counts mprogress up in 1000 ms steps instead of reading the player.
 */
package com.calletor.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频播放页面
 * 七牛播放器
 */

public  class CourseinfoMediaActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "pag";
    //控件声明
    private LinearLayout mLoadingView;
    private SurfaceView mSurfaceView;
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
    private LinearLayout ll_parts;
    private ImageView img_collection;
    private RelativeLayout ll_headview;
    private TextView tv_questions;
    private TextView tv_name;
    private TextView point_name;

    private String courseid;
    private String coursename;
    private String userid;
    private CoursePathAdapter coursePathAdapter;
    private PLMediaPlayer mMediaPlayer;
    private int mSurfaceWidth = 0;//surfaceview的宽
    private int mSurfaceHeight = 0;//surfaceview的高
    /**
     * True while the top and bottom control bars are shown; clicking rl flips it.
     */
    private boolean flag = false;//点击控件消失标志
    /**
     * True while playback is wanted; img_state clicks flip it, and surfaceCreated reads it to
     * decide whether to resume.
     */
    private boolean start = true;//播放、暂停标志
    /**
     * Counts surfaceCreated calls so the first creation can be skipped, because the first part is
     * prepared by loadpath through point rather than by the surface callback.
     */
    private int surfaceCreatedCount = 0;//刚进入页面标志

    /**
     * Passed as savepoint's first argument; while it is empty, savepoint derives the process value
     * from CurrentTime and endTime.
     */
    private String pointnum = "";
    /**
     * Last playback position in milliseconds as text, written by the buffering callback and reset
     * to empty whenever a part is loaded or completes.
     */
    private String point="";
    /**
     * Resource id of the part now playing, sent as cwid by savepoint; point overwrites it, so
     * progress for the old part must be saved before point runs.
     */
    private String c_CWID = "";

    /**
     * Kept so showToastTips can cancel the previous toast instead of letting tips queue up.
     */
    private Toast mToast = null;
    private String DOMAINID;

    private int syswidth = 0;

    /**
     * Shared with coursePathAdapter and changed in place, so notifyDataSetChanged is enough to
     * refresh the list.
     */
    private ArrayList<CoursePathBean.Object> listses = new ArrayList<CoursePathBean.Object>();
    private String mVideoPath = "";
    /**
     * Index into listses of the part now playing; onCompletion advances it and item clicks replace
     * it.
     */
    private int positions;
    /**
     * Reused each time prepare builds a new player, so a change here takes effect only at the next
     * player creation.
     */
    private AVOptions mAVOptions;
    /**
     * Set to false only after the last part completes and the player is released; while false,
     * seek-bar drags are ignored and the play button re-prepares instead of calling start.
     */
    private boolean playable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        setContentView(R.layout.activity_mvideo);

        courseid = getIntent().getStringExtra("courseid");
        coursename = getIntent().getStringExtra("coursename");

        MyApplication myApplication = (MyApplication) getApplication();
        // Appending an empty string turns the login bean's id into text for the request
        // parameters.
        userid = myApplication.getLoginBean().getObject().getUSERID()+"";
        DOMAINID = myApplication.getLoginBean().getObject().getDOMAINID()+"";
        //初始化控件
        initview();
        // Both requests are asynchronous, so the player is first created only when loadpath's
        // response arrives.
        loadpath();
        loadcollect();

    }

    /**
     * 初始化控件
     */
    private void initview() {
        mLoadingView = (LinearLayout) findViewById(R.id.LoadingView);
        mSurfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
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
        img_collection = (ImageView)findViewById(R.id.img_collection);
        ll_headview = (RelativeLayout)findViewById(R.id.ll_headview);
        tv_questions = (TextView)findViewById(R.id.tv_questions);
        tv_name = (TextView) findViewById(R.id.tv_name);
        point_name = (TextView) findViewById(R.id.point_name);

        tv_name.setText(coursename);
        f_bottom.setVisibility(View.GONE);
        f_top.setVisibility(View.GONE);
        img_back.setOnClickListener(this);
        img_collection.setOnClickListener(this);
        mAVOptions = new AVOptions();
        // Prepare and frame-read timeouts are 10 seconds and the probe size is 128 KiB;
        // start-on-prepared is off, so onPrepared starts the player itself.
        mAVOptions.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        mAVOptions.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        mAVOptions.setInteger(AVOptions.KEY_PROBESIZE, 128 * 1024);
        mAVOptions.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        mAVOptions.setInteger(AVOptions.KEY_MEDIACODEC, 0);
        mAVOptions.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with no listener and is given up in onDestroy.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // The callback lets a recreated surface be re-attached to the existing player.
        mSurfaceView.getHolder().addCallback(mCallback);
        // Gives the player area a 16:9 height before any video size is known.
        setvideoviewsize();
        //适配器
        coursePathAdapter = new CoursePathAdapter(listses, CourseinfoMediaActivity.this);
        lv_courseinfo.setAdapter(coursePathAdapter);
        // Resets the labels and stops the ticker, then saves progress for the part being left.
        // This must happen before point, because savepoint reads c_CWID, CurrentTime and endTime
        // of the old part. Setting playable back to true re-enables seeking after the end of the list.
        lv_courseinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_mEndTime.setText(toeTime(0));

                tv_mCurrentTime.setText(toeTime(0));
                video_seekbar.setProgress(0);
                max = 0;
                mprogress=0;
                handler.removeCallbacks(runnable);

                savepoint(pointnum,point);
                positions = position;
                point(position);
                playable = true;
            }
        });
        tv_questions.setOnClickListener(this);
        img_state.setOnClickListener(this);
        rl.setOnClickListener(this);
        img_full.setOnClickListener(this);
        img_back.setOnClickListener(this);

        //进度条
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags with playable set and a player built seek the player. mprogress
                // takes the drag position so the ticker continues from there, and userseek lets
                // the next buffering update restart the stopped ticker.
                if (fromUser&&playable&&mMediaPlayer != null) {
                    mprogress = progress;
                    mMediaPlayer.seekTo((int) mprogress);
                    userseek =true;
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker so it cannot move the thumb while the user is dragging.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }



    //播放和重新播放funciton
    private void prepare() {
        // With an existing player, only the display is re-attached (the surface may have been
        // recreated), and seeking to the current position refreshes the frame; the data source is
        // left unchanged.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
        } else try {
            mMediaPlayer = new PLMediaPlayer(this, mAVOptions);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            // Holds a partial wake lock while playing.
            mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            Map<String, String> map = new HashMap<>();
            // The referer header is sent with every media request of this player.
            map.put("referer", "http://media.course.example");
            Uri uri = Uri.parse(mVideoPath);
            mMediaPlayer.setDataSource(this, uri, map);
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            // Preparation is asynchronous; mOnPreparedListener starts playback once it finishes.
            mMediaPlayer.prepareAsync();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes the next prepare build a fresh player.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Only detaches the display, so the player keeps its source and position and prepare can
     * re-attach it later.
     */
    public void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    private void showToastTips(final String tips) {
        // Runs on the UI thread, so callers on any thread can show a tip.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(CourseinfoMediaActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    private static final int MESSAGE_ID_RECONNECTING = 0x01;

    /**
     * Clearing pending messages keeps a single retry queued. handleMessage calls this again while
     * the network is down, so retries repeat every 500 ms until a connection appears.
     */
    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        mLoadingView.setVisibility(View.VISIBLE);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_questions:
                Intent intentask = new Intent(CourseinfoMediaActivity.this, AskActivity.class);
                intentask.putExtra("courseid",courseid);
                startActivity(intentask);
                break;
            case R.id.rl://显示、隐藏顶部和底部控制栏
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
            // Pausing also stops the ticker. Resuming restarts the ticker one second later and
            // starts the player; if playable is false, the player was released after the last part, so
            // prepare builds a new one from the mVideoPath still held, and onPrepared starts it.
            case R.id.img_state:
                if (start) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    img_state.setImageResource(R.drawable.ico_start);
                    start = false;
                    handler.removeCallbacks(runnable);
                } else {
                    if (playable) {
                        handler.postDelayed(runnable, 1000);

                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                        img_state.setImageResource(R.drawable.ico_pause);
                        start = true;
                    } else {
                        start = true;
                        img_state.setImageResource(R.drawable.ico_pause);
                        prepare();
                        playable = true;
                    }
                }
                break;
            // In portrait, this hides the parts list and header, goes full screen in landscape and
            // lets the player area fill its parent; otherwise it undoes all of that and
            // setvideoviewsize restores the 16:9 height.
            case R.id.img_full:
                if (isScreenOriatationPortrait(CourseinfoMediaActivity.this)) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(params);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ll_parts.setVisibility(View.GONE);
                    ll_headview.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams pp = rl.getLayoutParams();
                    pp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    rl.setLayoutParams(pp);
                } else {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(params);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ll_parts.setVisibility(View.VISIBLE);
                    ll_headview.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



                    setvideoviewsize();
                }
                break;
            case R.id.img_collection://收藏与非收藏
                collect();
                break;

        }
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 毫秒转时间字符串
     *
     * @param timeMs 毫秒
     * @return
     */
    private static String toeTime(long timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
        int totalSeconds = (int) timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 设置播放器高度
     */
    public void setvideoviewsize() {
        // Example: a display width of 1080 gives a height of 1080 * 9 / 16 = 607 after integer
        // division.
        WindowManager wm = this.getWindowManager();
        syswidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams pp = rl.getLayoutParams();
        pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pp.height = syswidth * 9 / 16;
        rl.setLayoutParams(pp);
    }

    /**
     * 非Activity销毁监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait closes the page; in landscape it leaves full screen the same way
        // img_full does and consumes the key. Repeated back events from a held key are consumed
        // without action, and every other key goes to the superclass.
        boolean handled = true;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isScreenOriatationPortrait(CourseinfoMediaActivity.this)) {
                finish();
            } else {

                WindowManager.LayoutParams params = getWindow().getAttributes();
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
     * 生命周期
     */
    @Override
    protected void onDestroy() {
        // Progress is sent only when position and duration are both known, and before the player
        // is released.
        if(CurrentTime!=0&&endTime!=0){
            savepoint(pointnum,point);
        }
        super.onDestroy();
        release();
        // 静态handler上的计时器每秒重排自己，页面销毁时撤掉
        handler.removeCallbacks(runnable);
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        // onResume does not restart playback; the only automatic restart in this class is in
        // surfaceCreated, when start is true.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * 收藏
     */
    private void collect() {
        // The server reply decides the icon. An object equal to "success" shows collected;
        // anything else, including null, shows not collected.
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID()+"";
        String CREATOR = myApplication.getLoginBean().getObject().getCREATOR();
        RequestParams params = new RequestParams(BaseUrl.coursecollect);
        params.addBodyParameter("c_USERID", userid);
        params.addBodyParameter("c_RESOURSEID", courseid);
        params.addBodyParameter("c_TITLE", coursename);
        params.addBodyParameter("DOMAINID", DOMAINID);
        params.addBodyParameter("CREATOR", CREATOR);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the raw response is parsed as it is.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                if (judgeBean.getObject()!=null&&judgeBean.getObject().equals("success")) {
                    img_collection.setImageResource(R.drawable.ic_collection_activited);
                    ToastUtil.show("收藏成功");
                } else {
                    img_collection.setImageResource(R.drawable.ic_collection_normal);
                    ToastUtil.show("已取消收藏");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CourseinfoMediaActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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
     * 保存学习记录
     */
    private void savepoint(String pointnum,String point) {
        // 时长未知时无法计算进度
        if (endTime == 0) {
            return;
        }
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
        BigDecimal currentBD = new BigDecimal(CurrentTime);
        BigDecimal endBD = new BigDecimal(endTime);
        double process = currentBD.divide(endBD,2,BigDecimal.ROUND_HALF_UP).doubleValue();

        RequestParams params = new RequestParams(BaseUrl.cord);
        if(pointnum.equals("")) {
            if(CurrentTime < endTime) {
                params.addBodyParameter("bookMark", (CurrentTime / 1000)+"");
                params.addBodyParameter("process", process+"");
            } else {
                params.addBodyParameter("bookMark", (endTime / 1000)+"");
                params.addBodyParameter("process", "1");
            }
        } else {
            params.addBodyParameter("bookMark", (endTime / 1000)+"");
            params.addBodyParameter("process", pointnum);
        }
        params.addBodyParameter("domainId", DOMAINID);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("cwid", c_CWID);
        params.addBodyParameter("cid", courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                SaveprocessBean saveprocessBean = gson.fromJson(result, SaveprocessBean.class);
                // Success is decided by comparing resultMsg with the fixed success text.
                if(saveprocessBean.getResultMsg().equals("操作成功")){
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

    /**
     * 获取课件列表
     */
    private void loadpath() {
        // A result code of "100101" or an empty list both count as no parts. Otherwise the list is
        // replaced and playback starts at index 0 before the adapter is notified.
        MyApplication myApplication = (MyApplication) getApplication();
        String userid = myApplication.getLoginBean().getObject().getUSERID() + "";
        RequestParams params = new RequestParams(BaseUrl.coursepath);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("cid", courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                CoursePathBean coursePathBean = gson.fromJson(result, CoursePathBean.class);
                if (!coursePathBean.getResultCode().equals("100101")) {
                    if (coursePathBean.getObject().size() != 0) {
                        listses.clear();
                        listses.addAll(coursePathBean.getObject());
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
     * 判断是否收藏过
     */
    private void loadcollect() {
        // The user and course ids are appended to the URL path; a reply object equal to "yes"
        // means the course is already collected.
        RequestParams params = new RequestParams(BaseUrl.isfav + userid + "/" + courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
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

    //播放路径加载
    private void point(int position) {
        // Throws if position is outside listses; callers pass a list click position or an index
        // already checked against the list size.
        mVideoPath = listses.get(position).getUrl();
        point_name.setText(listses.get(position).getName());
        c_CWID = listses.get(position).getResourceID();
        // The old player must be fully released, because prepare reuses an existing player without
        // changing its data source.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        prepare();
        img_state.setImageResource(R.drawable.ico_pause);
        point="";
        //提示
        if (!(MyApplication.getInstance().isNetwork() | SysUtils.isWifi(this))){
            ToastUtil.show("您正在使用流量观看，设置中可以关闭该提示");
        }
    }


    /**
     * 多媒体事件监听
     */
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Skipped on the first creation, which may come before loadpath has set mVideoPath;
            // later creations re-attach the player and resume only if start is true, and build
            // none while playable is false (the list ended and the player was released).
            if (surfaceCreatedCount != 0) {
                if(start) {

                    prepare();
                    mMediaPlayer.start();
                } else if (playable) {
                    // 最后一个课件播完后播放器已释放，这里不重建，等用户点播放
                    prepare();
                }
                if (!(MyApplication.getInstance().isNetwork() | SysUtils.isWifi(CourseinfoMediaActivity.this))){
                    ToastUtil.show("您正在使用流量观看，设置中可以关闭该提示");
                }
            }
            surfaceCreatedCount++;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Stored for scaling the video to fit the surface.
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is kept alive so a new surface can be re-attached without reloading.
            releaseWithoutStop();
        }
    };

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp) {
            // userseek makes the next buffering update start the ticker, and normal lets the
            // ticker keep running.
            userseek = true;
            normal = true;
            mMediaPlayer.start();
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Log.d(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height + ", sar = " + sar_num + ", den = " + sar_den);
            if (width == 0 || height == 0) {
                return;
            }
            float w = (float) width / mSurfaceWidth;
            float h = (float) height / mSurfaceHeight;
            float ratio = Math.max(w, h);
            int fixWidth = (int) Math.ceil(width / ratio);
            int fixHeight = (int) Math.ceil(height / ratio);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fixWidth, fixHeight);
            layoutParams.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(layoutParams);
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            // Passing "1" records the part as fully watched. normal is set to false so the
            // ticker's next run clears the labels and stops; onPrepared turns it back on for the
            // next part.
            savepoint("1",point);
            point="";
            normal = false;
            if(positions != listses.size()-1) {
                positions++;
                point(positions);
            } else {
                ToastUtil.show("没有更多课件了");
                img_state.setImageResource(R.drawable.ico_start);
                // At the end of the list the player is released and playable cleared, so drags are
                // ignored and the play button rebuilds the player.
                playable = false;
                start = false;
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Every error releases the player. Only the branch that sets isNeedReconnect keeps the
            // page open and schedules a reconnect; every other code finishes the activity.
            // Returning true marks the error as handled.
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    showToastTips("404未找到资源!");
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    showToastTips("空的播放列表!");
                    break;
                case -2003://硬件解码失败，切换软件解码后重连
                    mAVOptions.setInteger(AVOptions.KEY_MEDIACODEC, 0);
                    isNeedReconnect = true;
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    showToastTips("连接拒绝!");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    showToastTips("链接超时!");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    showToastTips("流断开连接!");
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    showToastTips("网络IO错误!");
                    break;
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    showToastTips("无效的地址!");
                    break;
                case -1:
                default:
                    showToastTips("未知错误!");
                    break;
            }
            release();
            if (isNeedReconnect) {
                sendReconnectMessage();
            } else {
                finish();
            }
            return true;
        }
    };

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            // Only toggles the loading view; true is returned for every code.
            switch (what) {
                case 701://开始缓冲
                    mLoadingView.setVisibility(View.VISIBLE);
                    break;
                case 702://缓冲结束
                case 3://开始渲染视频
                    mLoadingView.setVisibility(View.GONE);
                    break;
                case 802:
                    Log.i(TAG, "硬件解码失败,切换软件解码!");
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent + "%");
            // userseek ensures one ticker chain is started per prepare or seek, instead of one per
            // buffering update.
            if(userseek) {
                handler.postDelayed(runnable, 1000);
                userseek = false;
            }
            // This callback is the only place position and duration are read from the player;
            // savepoint and the ticker use these stored copies.
            video_seekbar.setMax((int) mp.getDuration());
            CurrentTime = mp.getCurrentPosition();
            endTime = mp.getDuration();
            max = mp.getDuration();
            point = mp.getCurrentPosition()+"";
        }
    };

    /**
     * 用于每秒刷新播放进度的Handler
     */
    static Handler handler=new Handler();
    /**
     * Last playback position in milliseconds from the buffering callback.
     */
    private long CurrentTime;
    /**
     * Duration in milliseconds; zero means unknown, and savepoint then does nothing.
     */
    private long endTime;

    /**
     * Bound to the main looper; it only handles the reconnect message, calling prepare once the
     * network is back.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                if (!isNetworkAvailable(CourseinfoMediaActivity.this)) {
                    sendReconnectMessage();
                    return;
                }
                prepare();
            }
        }
    };

    /**
     * The ticker keeps reposting only while this is true; onCompletion clears it and onPrepared
     * sets it.
     */
    private boolean normal = true;

    /**
     * 每秒钟更新一次seekbar
     */
    long max = 0;
    /**
     * The ticker's own position estimate in milliseconds. It is reset on part changes and set by
     * user drags, and is not read back from the player.
     */
    long mprogress = 0;
    private boolean userseek=true;
    /**
     * Example: with max 600000 and mprogress 5000, the labels show "10:00" and "00:05", then
     * mprogress becomes 6000 and the bar moves to 6000 before reposting. When normal is false, it
     * resets everything to zero and does not repost.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(normal) {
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
                mprogress=0;
                handler.removeCallbacks(runnable);
            }

        }
    };
}
