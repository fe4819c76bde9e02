/*
 * Application subclass that holds state shared by the whole process: a static instance reached
 * through getInstance, the LoginBean set after login, a network flag and a list of ExercisesBean.
 * onCreate sets the instance, registers crash reporting and the PgyerException handler, starts
 * xUtils, and reads the network flag from the "User" preferences.
 */
package com.calletor.mobileclass.activity;

import android.app.Application;
import android.content.Context;

import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.bean.LoginBean;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static MyApplication sInstance;

    private LoginBean loginBean;
    /**
     * Defaults to true, and onCreate replaces it with the stored "network" value from the "User"
     * preferences, which also defaults to true.
     */
    private boolean network=true;
    private ArrayList<ExercisesBean> exercisesBeans=new ArrayList<>();

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public boolean isNetwork() {
        return network;
    }

    public void setNetwork(boolean network) {
        this.network = network;
    }

    public ArrayList<ExercisesBean> getExercisesBeans() {
        return exercisesBeans;
    }

    public void setExercisesBeans(ArrayList<ExercisesBean> exercisesBeans) {
        this.exercisesBeans = exercisesBeans;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        //蒲公英crash自动上报
        PgyCrashManager.register(this);
        //初始化异常处理
        PgyerException handler = PgyerException.getInstance();
        handler.init(getApplicationContext());

        // xUtils must be set up here before any screen calls x.http().
        x.Ext.init(this);
        x.Ext.setDebug(false);
        network = getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("network", true);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

}
