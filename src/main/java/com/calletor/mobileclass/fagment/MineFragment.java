/*
 * Shows the logged-in user's name, avatar and total time, plus a menu of rows that each open
 * another activity. Name and photo path come from the login bean in MyApplication. The time comes
 * from a GET to BaseUrl.totaltime with the user id appended, decoded with DesUtils and parsed into
 * TotalTimeBean. Both are loaded when the view is created and again whenever the fragment is shown
 * after being hidden. The logout row starts the login screen and finishes the host activity.
 */
package com.calletor.mobileclass.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.CollectActivity;
import com.calletor.mobileclass.activity.DataActivity;
import com.calletor.mobileclass.activity.DownloadActivity;
import com.calletor.mobileclass.activity.HistoryActivity;
import com.calletor.mobileclass.activity.LinkQQActivity;
import com.calletor.mobileclass.activity.LoginActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.MyLibraryCollectActivity;
import com.calletor.mobileclass.activity.ProblemCollectActivity;
import com.calletor.mobileclass.activity.SettingActivity;
import com.calletor.mobileclass.bean.TotalTimeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.LoadImageUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFragment extends Fragment implements View.OnClickListener{

    private View rootview;
    private TextView tv_time,tv_name;
    private TextView logout;
    private LinearLayout ll_mydata, ll_history,ll_setting,ll_collect, ll_library,ll_xiti,ll_download,ll_kefu;
    private ImageView img_head;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_mine, null);
        initview();
        // loadtime is asynchronous, so tv_time keeps its initial text until the response arrives.
        loadtime();
        loaduser();
        return rootview;
    }

    /**
     * Runs on every show, so changes to the login bean's name or photo path appear the next time
     * the fragment becomes visible.
     */
    private void loaduser() {
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        tv_name.setText(myApplication.getLoginBean().getObject().getREALNAME());
        String path = myApplication.getLoginBean().getObject().getPHOTOPATH();
        LoadImageUtils.load(img_head,path, LoadImageUtils.Type.HEAD);
    }

    private void loadtime() {
        MyApplication application = (MyApplication) getActivity().getApplication();
        String userid = "" + application.getLoginBean().getObject().getUSERID();

        // The id is appended directly with no separator; a user id of 42 requests
        // BaseUrl.totaltime + "42".
        RequestParams params = new RequestParams(BaseUrl.totaltime+userid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, that exception is only logged and the raw response is
                    // parsed instead.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //处理结果
                Gson gson = new Gson();
                // Any failure while parsing or while reading the first entry of object, such as an
                // empty list, shows 0分钟 instead.
                try {
                    TotalTimeBean totalTimeBean = gson.fromJson(result, TotalTimeBean.class);
                    tv_time.setText(totalTimeBean.getObject().get(0).getDration());
                } catch (Exception e) {
                    tv_time.setText(0+"分钟");
                }
            }

            // On a network error the time text keeps whatever it showed before.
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

        ll_mydata = (LinearLayout)rootview.findViewById(R.id.ll_mydata);
        ll_setting = (LinearLayout)rootview.findViewById(R.id.ll_setting);
        ll_collect = (LinearLayout)rootview.findViewById(R.id.ll_collect);
        ll_history = (LinearLayout)rootview.findViewById(R.id.ll_history);
        ll_library = (LinearLayout)rootview.findViewById(R.id.ll_library);
        ll_xiti = (LinearLayout)rootview.findViewById(R.id.ll_xiti);
        ll_download = (LinearLayout)rootview.findViewById(R.id.ll_download);
        ll_kefu = (LinearLayout)rootview.findViewById(R.id.ll_kefu);
        //退出登录
        logout = (TextView)rootview.findViewById(R.id.logout);

        img_head = (ImageView)rootview.findViewById(R.id.img_head);
        tv_time = (TextView)rootview.findViewById(R.id.tv_time);
        tv_name = (TextView)rootview.findViewById(R.id.tv_name);

        // Every row and the logout text route to onClick, which branches on the view id.
        ll_mydata.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_library.setOnClickListener(this);
        ll_xiti.setOnClickListener(this);
        ll_download.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        logout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_mydata:
                Intent intentdata = new Intent(getActivity(), DataActivity.class);
                getActivity().startActivity(intentdata);
                break;

            case R.id.ll_xiti:
                Intent intentproblem = new Intent(getActivity(), ProblemCollectActivity.class);
                startActivity(intentproblem);
                break;

            case R.id.ll_collect:
                Intent intentcollect = new Intent(getActivity(), CollectActivity.class);
                getActivity().startActivity(intentcollect);

                break;
            case R.id.ll_history:
                Intent intenthistory = new Intent(getActivity(), HistoryActivity.class);
                getActivity().startActivity(intenthistory);

                break;
            case R.id.ll_library:
                Intent mylibrary = new Intent(getActivity(), MyLibraryCollectActivity.class);
                startActivity(mylibrary);
                break;

            case R.id.ll_download:
                Intent dintent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(dintent);
                break;

            case R.id.ll_kefu:
                Intent kefu = new Intent(getActivity(), LinkQQActivity.class);
                startActivity(kefu);
                break;

            case R.id.ll_setting:
                Intent intentsetting = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intentsetting);
                break;

            case R.id.logout:
// 让应用跳转至登录界面让用户登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
// 结束当前主界面
                getActivity().finish();
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, so switching away and back in the host
        // refreshes the time and user details; onCreateView covers the first display.
        if (!hidden) {
            loadtime();
            loaduser();
        }
    }
}
