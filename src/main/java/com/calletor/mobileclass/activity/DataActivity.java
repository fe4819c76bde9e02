/*
 * Shows the logged-in user's profile from the login data held by MyApplication and lets the user
 * change the photo, email or mobile number. Tapping a row either opens the image picker or starts
 * EditActivity with a type extra, and onActivityResult receives the chosen image or the validated
 * text. Text edits are stored in the phone or address field and sent by save, while a picked photo
 * is uploaded as a multipart post straight from onActivityResult; both go to BaseUrl.change. On a
 * success code the shared login bean is updated and loaddata redraws the views from it, so the
 * bean is the only source the screen reads.
 */
package com.calletor.mobileclass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.LoginBean;
import com.calletor.mobileclass.bean.SubmitBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.LoadImageUtils;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DataActivity extends AppCompatActivity {

    private ImageView img_back, img_head;
    private TextView tv_name, tv_gender, tv_address, tv_phone;
    private LinearLayout ll_head, ll_condition, ll_phone;
    /**
     * Values returned by EditActivity: onActivityResult sets the one matching its request code and
     * clears the other, and save sends each one that is non-null at the time it runs.
     */
    private String phone = null, address = null;

    /**
     * Request codes that onActivityResult uses to tell the picker result from the two EditActivity
     * results, so each must stay distinct.
     */
    public static final int REQUEST_CODE_CHOOSE = 1;
    public static final int REQUEST_SECONDTEL_CHOOSE = 2;//修改手机号码
    public static final int REQUEST_ADDRESS_CHOOSE = 3;//修改邮箱

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_condition = (LinearLayout) findViewById(R.id.ll_condition);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker returns at most one image, with camera capture allowed, under
                // REQUEST_CODE_CHOOSE.
                Picker.from(DataActivity.this)
                        .count(1)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        ll_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DataActivity.this, EditActivity.class);
                // Type "0" makes EditActivity check the text as an email address before returning
                // it.
                intent.putExtra("type", "0");
                startActivityForResult(intent, REQUEST_ADDRESS_CHOOSE);
            }
        });
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DataActivity.this, EditActivity.class);
                // Type "1" makes EditActivity check the text as a phone number instead.
                intent.putExtra("type", "1");//修改手机号码
                startActivityForResult(intent, REQUEST_SECONDTEL_CHOOSE);
            }
        });
        // Fills the views once at creation; later refreshes come from the upload and save
        // callbacks.
        loaddata();
    }

    /**
     * Reads everything from the shared login bean rather than the server, so a change appears on
     * screen only after the bean itself is updated.
     */
    private void loaddata() {
        LoginBean.Object object = MyApplication.getInstance().getLoginBean().getObject();
        LoadImageUtils.load(img_head, object.getPHOTOPATH(), LoadImageUtils.Type.MyPHOTO);
        // Falls back to the user name when no real name is set.
        tv_name.setText(object.getREALNAME() == null ? object.getUSERNAME() : object.getREALNAME());
        // Only "1" maps to the first label; every other gender value shows the second.
        tv_gender.setText(object.getGENDER().equals("1") ? "男" : "女");
        tv_address.setText(object.getEMAIL() == null ? "" : object.getEMAIL());
        tv_phone.setText(object.getMOBILE() + "");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result branch runs only on RESULT_OK, so backing out of EditActivity or the picker
        // leaves everything unchanged.
        if ((requestCode == REQUEST_SECONDTEL_CHOOSE) && (resultCode == RESULT_OK)) {//手机号码修改结果
            address = null;
            // EditActivity returns the entered text under the "String" key.
            phone = data.getStringExtra("String");
            save();//修改
        }
        if ((requestCode == REQUEST_ADDRESS_CHOOSE) && (resultCode == RESULT_OK)) {//邮箱修改结果
            phone = null;
            address = data.getStringExtra("String");
            save();//修改
        }
        if ((requestCode == REQUEST_CODE_CHOOSE) && (resultCode == RESULT_OK)) {//照片选择结果
            // The list holds at most one Uri because the picker was limited to one, but each entry
            // would get its own upload request.
            List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
            for (final Uri u : mSelected
                    ) {
                RequestParams params = new RequestParams(BaseUrl.change);
                params.setMultipart(true);
                // The multipart body carries the user id and the image file, whose Uri is first
                // resolved to a filesystem path.
                params.addBodyParameter("USERID", MyApplication.getInstance().getLoginBean().getObject().getUSERID() + "");
                params.addBodyParameter("photo", new File(SysUtils.getRealFilePath(this, u)), null);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        SubmitBean submit = gson.fromJson(result, SubmitBean.class);
                        Log.i("tag", result + "");
                        // "000000" is the only result code treated as success; anything else shows
                        // a failure toast and leaves the bean as it was.
                        if (submit.getResultCode().equals("000000")) {
                            // The bean's photo path becomes the local file path, so loaddata shows
                            // the local image rather than a copy from the server.
                            MyApplication.getInstance().getLoginBean().getObject().setPHOTOPATH(SysUtils.getRealFilePath(DataActivity.this, u));
                            loaddata();
                        } else {
                            Toast.makeText(DataActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport errors leave the bean and the views unchanged.
                        Toast.makeText(DataActivity.this, "传输异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * Posts the user id plus whichever of phone and address are non-null; for example, after an
     * email edit alone the body carries USERID and EMAIL. On result code "000000" the same
     * non-null values are copied into the login bean and the views reloaded; any other code shows
     * the server's own message.
     */
    private void save() {
        RequestParams params = new RequestParams(BaseUrl.change);
        params.addBodyParameter("USERID", MyApplication.getInstance().getLoginBean().getObject().getUSERID() + "");
        if (phone != null) {
            params.addBodyParameter("MOBILE", phone);
        }
        if (address != null) {
            params.addBodyParameter("EMAIL", address);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                SubmitBean submit = gson.fromJson(result, SubmitBean.class);
                switch (submit.getResultCode()) {
                    case "000000":
                        ToastUtil.show("修改成功！");
                        if (phone != null) {
                            MyApplication.getInstance().getLoginBean().getObject().setMOBILE(phone);
                        }
                        if (address != null) {
                            MyApplication.getInstance().getLoginBean().getObject().setEMAIL(address);
                        }
                        loaddata();
                        break;

                    default:
                        Toast.makeText(DataActivity.this, submit.getResultMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request changes neither the bean nor the views.
                Toast.makeText(DataActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
