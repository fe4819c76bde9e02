/*
 * Settings screen: it shows the app version and the external cache size, saves the mobile-data
 * download switch, and checks a server for a newer version. onCreate wires the views, restores the
 * switch and stores the installed version name in the version field, then starts a background
 * CheckVersionTask. That task compares the server's version with the field and, on the UI thread,
 * stores the new version and download URL and opens a dialog. Choosing download fetches the
 * package with xUtils, checks its package name and signatures against this app, and only then
 * launches the installer.
 */
package com.calletor.mobileclass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.UpdataInfo;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.utils.Xmlupdate;
import com.calletor.mobileclass.view.SwitchView;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll_update;
    private ImageView img_back;
    private LinearLayout ll_about,ll_clear,ll_feedback;
    private SwitchView sv_3G;
    private TextView tv_vserion;
    /**
     * Installed version name, set by getVersionName; CheckVersionTask compares the server version
     * with it, so loaddate must run before check.
     */
    private String version;
    UpdataInfo info;
    private boolean flag =false;
    /**
     * Download URL from the update info, set on the UI thread just before myDialog so that the
     * dialog's download button can pass it to down.
     */
    private String loadurl;
    private TextView tv_cache;
    private String updataversion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        // The three setup steps run in order inside one try. An exception from any of them goes to
        // the Pgyer crash manager and skips the steps after it in the try, while the cache size is
        // still computed.
        try{
            initview();
            loaddate();
            check();
        }catch (Exception e){
            PgyCrashManager.reportCaughtException(this,e);
        }

        caculateCacheSize();//计算缓存大小
    }

    private void check(){
        // The version check does blocking network I/O, so it runs off the main thread; it is
        // called at startup and again from the update row, each time on a new thread.
        CheckVersionTask cv = new CheckVersionTask();
        Thread thread = new Thread(cv);
        thread.start();//开启线程
    }
    private void loaddate() {
        //将已有的数据回显
        final MyApplication myApplication = (MyApplication) getApplication();
        SharedPreferences share = getSharedPreferences("User", MODE_PRIVATE);
        final SharedPreferences.Editor editor = share.edit();
        // Defaults to true when the key has never been written, as MyApplication reads it.
        boolean flag = share.getBoolean("network", true);
        sv_3G.setOpened(flag);
        //监听事件
        sv_3G.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View view) {
                // Each toggle saves the choice with commit, which writes synchronously, and also
                // updates MyApplication, so the download dialog sees the new value without
                // rereading preferences.
                sv_3G.toggleSwitch(true);
                editor.putBoolean("network", true);
                editor.commit();
                myApplication.setNetwork(true);
            }

            @Override
            public void toggleToOff(View view) {
                sv_3G.toggleSwitch(false);
                editor.putBoolean("network", false);
                editor.commit();
                myApplication.setNetwork(false);
            }
        });

        try {
            // getVersionName also stores the name in the version field; if it throws, the label
            // keeps its layout text and version stays null.
            tv_vserion.setText("当前版本：" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        sv_3G = (SwitchView) findViewById(R.id.sv_3G);
        tv_vserion = (TextView) findViewById(R.id.tv_vserion);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        ll_update.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            //关于我们
            case R.id.ll_about:
                Intent intentabout = new Intent(this, AboutActivity.class);
                startActivity(intentabout);
                break;
            //更新
            case R.id.ll_update:
                check();
                break;
            //清理缓存
            case R.id.ll_clear:
                // Clears the xUtils image cache and the freefile folder, then recomputes the
                // label; the size shown comes only from the external cache directory.
                x.image().clearCacheFiles();
                deleteAllFiles(new File(SysUtils.SDpath() + "/freefile/"));
                caculateCacheSize();
                ToastUtil.show("清理完成");
                break;
            //意见反馈
            case R.id.ll_feedback:
                Intent intentfeedback = new Intent(this, FeedbackActivity.class);
                startActivity(intentfeedback);
                break;
            default:
                break;
        }
    }

    //对话框
    private void myDialog() {
        // Must run on the UI thread, which CheckVersionTask arranges through runOnUiThread.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("是否升级到最新版本？");
        builder.setMessage("当前版本：" + version + "\n最新版本：" + updataversion);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication myApplication = (MyApplication) getApplication();
                // The non-short-circuit | evaluates both checks; downloading is allowed when the
                // user enabled mobile-data downloads or the device is on Wi-Fi.
                if (myApplication.isNetwork() | SysUtils.isWifi(SettingActivity.this)) {
                    down(loadurl);
                    Toast.makeText(SettingActivity.this, "正在为您下载新版本", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingActivity.this, "请在设置中打开允许3G网络下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Reads versionName with flags 0 and, as a side effect, caches it in the version field;
     * NameNotFoundException propagates to the caller.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        this.version = version;
        return version;
    }

    /**
     * 计算缓存 计算应用中各种缓存的大小
     */
    private void caculateCacheSize() {
        // Only the external cache directory is summed; a total of zero leaves the label empty
        // rather than showing FormetFileSize's "0B".
        long fileSize = 0;
        File externalFiles = this.getExternalCacheDir();

        try {
            fileSize += getFolderSize(externalFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cacheSize = "";
        if (fileSize > 0)
            cacheSize = FormetFileSize(fileSize);
        tv_cache.setText(cacheSize);
    }

    /**
     * 计算文件夹(此处指 当前目录下)下 所有文件的大小
     *
     * @param file
     * @返回：文件夹(此处指 当前目录下)下 所有文件的大小
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        // Recurses into subdirectories and adds file lengths. If file is null or listFiles returns
        // null, the resulting exception is caught here, so the call returns the bytes counted so
        // far (0 at the top level) instead of throwing.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @返回：B/KB/MB/GB
     */
    private static String FormetFileSize(long fileS) {
        // Picks the largest unit the size reaches, in steps of 1024, and keeps two decimals: 500
        // gives 500.00B, 1536 gives 1.50KB and 3145728 gives 3.00MB.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 清空缓存 删除该目录下面所有文件
     *
     * @param root
     */
    static void deleteAllFiles(File root) {
        // Empties root depth-first and keeps root itself. Each subdirectory is emptied before its
        // own delete, because File.delete fails on a non-empty directory. For a plain file the
        // recursive call gets null from listFiles and returns, then the file is deleted; a failed
        // delete returns false and is ignored.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) {
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }
    /**
     * 下载
     *
     * @param url
     */
    private void down(String url) {
        // Names the file after SysUtils.Time(), falling back to "apk", and keeps the URL's
        // extension: for .../app.apk the file is <time>.apk under MobileClass on the SD path. The
        // URL must contain a dot, because lastIndexOf returning -1 makes substring throw.
        String name;
        try {
            name = String.valueOf(SysUtils.Time());
        } catch (ParseException e) {
            name = "apk";
            e.printStackTrace();
        }
        String type = url.substring(url.lastIndexOf("."));
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(SysUtils.SDpath() + "/MobileClass/" + name + type);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // The file is installed only if it carries this app's package name and signatures;
                // otherwise it is deleted so that it is never opened.
                if (!isOwnPackageArchive(result)) {
                    result.delete();
                    Toast.makeText(SettingActivity.this, "下载异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the system installer through a file Uri with the package-archive MIME
                // type.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(result),
                        "application/vnd.android.package-archive");
                startActivity(intent);
                Toast.makeText(SettingActivity.this, "正在安装...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SettingActivity.this, "下载异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 校验安装包的包名和签名与当前应用一致
     *
     * @param apk
     */
    private boolean isOwnPackageArchive(File apk) {
        // Reads the archive's manifest and signing certificates without installing it. Missing
        // info or a different package name returns false. The signature arrays must match element
        // by element in the same order, and any exception also returns false, so any failure means
        // no install.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }
    //校验新版本的子线程：
    public class CheckVersionTask implements Runnable {
        /**
         * Stays null if the response code is not 200; it is passed to Xmlupdate either way.
         */
        InputStream is;
        @Override
        public void run() {
            // Runs on a worker thread with a 5-second connect timeout and hands all UI work to
            // runOnUiThread. Any exception, including a failed connection, ends the task with no
            // message.
            try {
                String path = BaseUrl.update;
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                int resCode = conn.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                info = Xmlupdate.getUpdataInfo(is);
                // Equal version strings mean the app is up to date; any other string, not only a
                // higher one, is treated as a new version.
                if (info.getVersion().equals(version)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(SettingActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    });
                    flag=false;
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The fields read by myDialog and its download button are set before
                            // myDialog is called, all on the UI thread.
                            tv_vserion.setText("有新版本：" + info.getVersion());
                            updataversion=info.getVersion();
                            flag=true;
                            loadurl=info.getUrl();
                            myDialog();
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
}
