/*
 * Drives a user-registration form: it loads an organization hierarchy and a job list from the
 * server, lets the user pick values through pop-up pickers, checks the entered fields and posts
 * them as one registration. The organization tree is fetched one level at a time. Each pick in a
 * level's picker stores that entry's id in orgid, clears the lower levels and loads the children
 * of the picked entry into the next level's list. orgid, jobid, rid and gender are filled in by
 * the picker and radio callbacks and read by submit(). Both list loads start in onCreate and fill
 * their lists asynchronously.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.JobsBean;
import com.calletor.mobileclass.bean.OrgBean;
import com.calletor.mobileclass.bean.SubmitBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.Regular;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisteredActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Candidate organizations for the four picker levels (0 to 3). Each list is replaced when
     * loadorg answers for that level and is cleared when a higher level is re-picked, so a lower
     * picker stays empty until its parent has been chosen.
     */
    private ArrayList<OrgBean.Object> org0 = new ArrayList<>();
    private ArrayList<OrgBean.Object> org1 = new ArrayList<>();
    private ArrayList<OrgBean.Object> org2 = new ArrayList<>();
    private ArrayList<OrgBean.Object> org3 = new ArrayList<>();
    /**
     * Filled by loadJobs. It stays empty if that request fails, and then tapping tv_level shows no
     * picker.
     */
    private ArrayList<JobsBean.Object> jobs = new ArrayList<>();
    private ImageView img_back;
    private TextView ed_organization, ed_organization1, ed_organization2, ed_organization3, tv_time, tv_level, tv_record, tv_context;
    private EditText ed_idcard, ed_name, ed_phone, ed_email;
    private Button btn_registed;
    /**
     * Gender code sent as GENDER: "1" for button1 and "2" for button2. It starts at "1" because
     * button1 is checked by default.
     */
    private String gender = "1";
    /**
     * Id of the deepest organization picked so far. It is empty until the first pick, and the
     * submit check refuses to send while it is empty.
     */
    private String orgid = "";
    private String jobid = "";
    /**
     * Education code sent as EDUCATION. It stays -1 until a choice is made in getPickrecord.
     */
    private int rid = -1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initview();
        // Requests the top organization level. The callback with num 0 fills org0, which is the
        // list behind the first picker.
        loadorg("-1458965798810", 0);
        loadJobs();
    }


    private void initview() {
        ed_idcard = (EditText) findViewById(R.id.ed_idcard);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_email = (EditText) findViewById(R.id.ed_email);
        img_back = (ImageView) findViewById(R.id.img_back);
        ed_organization = (TextView) findViewById(R.id.ed_organization);
        ed_organization1 = (TextView) findViewById(R.id.ed_organization1);
        ed_organization2 = (TextView) findViewById(R.id.ed_organization2);
        ed_organization3 = (TextView) findViewById(R.id.ed_organization3);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_context = (TextView) findViewById(R.id.tv_context);
        btn_registed = (Button) findViewById(R.id.btn_registed);
        img_back.setOnClickListener(this);
        ed_organization.setOnClickListener(this);
        ed_organization1.setOnClickListener(this);
        ed_organization2.setOnClickListener(this);
        ed_organization3.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        btn_registed.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        RadioGroup sexRg;
        final AppCompatRadioButton button1;
        final AppCompatRadioButton button2;
        sexRg = (RadioGroup) findViewById(R.id.group);
        button1 = (AppCompatRadioButton) findViewById(R.id.button1);
        button2 = (AppCompatRadioButton) findViewById(R.id.button2);
        // Checking button1 here in code matches the initial gender value of "1".
        button1.setChecked(true);
        sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to a gender code. Any other id only shows a toast and
                // leaves gender as it was.
                if (checkedId == button1.getId()) {
                    gender = "1";
                } else if (checkedId == button2.getId()) {
                    gender = "2";
                } else {
                    Toast.makeText(RegisteredActivity.this, "异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_time:
                getTime();
                break;
            case R.id.ed_organization:
                selectorganization(0, ed_organization);
                break;
            case R.id.ed_organization1:
                selectorganization(1, ed_organization1);
                break;
            case R.id.ed_organization2:
                selectorganization(2, ed_organization2);
                break;
            case R.id.ed_organization3:
                selectorganization(3, ed_organization3);
                break;
            case R.id.tv_level:
                getPickjobs(jobs, tv_level);
                break;
            case R.id.tv_record:
                getPickrecord(tv_record);
                break;
            case R.id.btn_registed:
                String idcard = ed_idcard.getText().toString();
                String name = ed_name.getText().toString();
                String birth = tv_time.getText().toString();
                String phone = ed_phone.getText().toString();
                String email = ed_email.getText().toString();
                String EDUCATION = tv_record.getText().toString();
                // The checks run in a fixed order and stop at the first failure, so only one
                // message is shown per tap. The organization is checked first and the education
                // text last.
                if (orgid.equals("")) {
                    ToastUtil.show("请选择组织机构");
                } else if (Regular.isnull(idcard)) {
                    ToastUtil.show("请输入您的身份证号");
                } else if (!Regular.isidCard(idcard)) {
                    ToastUtil.show("不是正确的15位或18位身份证号");
                } else if (Regular.isnull(name)) {
                    ToastUtil.show("请输入真实姓名");
                } else if (Regular.isnull(birth)) {
                    ToastUtil.show("请输入有效出生日期");
                } else if (!Regular.isPhone(phone)) {
                    ToastUtil.show("请输入有效电话");
                } else if (!Regular.isEmail(email)) {
                    ToastUtil.show("请输入有效邮箱");
                } else if (jobid.equals("")) {
                    ToastUtil.show("请选择择职");
                } else if (Regular.isnull(EDUCATION)) {
                    ToastUtil.show("请选择学历");
                } else {
                    // Blocks repeated taps while the request is in flight. The submit callbacks
                    // make the button clickable again.
                    btn_registed.setClickable(false);
                    submit(idcard, name, phone, email, birth, EDUCATION);
                }
                break;
        }
    }
    /**
     * Sends level num to the picker with the list that backs that level, together with the
     * TextView that will show the chosen name.
     */
    private void selectorganization(int num, TextView textView) {

        switch (num) {
            case 0:
                getPick(org0, textView, num);
                break;
            case 1:
                getPick(org1, textView, num);
                break;
            case 2:
                getPick(org2, textView, num);
                break;
            case 3:
                getPick(org3, textView, num);
                break;
        }


    }

    /**
     * 提交服务器
     *
     * @param idcard
     * @param name
     * @param phone
     * @param email
     * @param birth
     * @param EDUCATION
     */
    private void submit(String idcard, String name, String phone, String email, String birth, String EDUCATION) {
        // The id-card number is sent as USERNAME. The organization and job go as the ids stored by
        // the pickers, not as the names shown on screen.
        RequestParams params = new RequestParams(BaseUrl.user);
        params.addBodyParameter("USERNAME", idcard);
        params.addBodyParameter("REALNAME", name);
        params.addBodyParameter("GENDER", gender);
        params.addBodyParameter("MOBILE", phone);
        params.addBodyParameter("EMAIL", email);
        params.addBodyParameter("orgid", orgid);
        params.addBodyParameter("DATEOFBIRTH", birth);
        params.addBodyParameter("postid", jobid);
        // EDUCATION carries the numeric code from rid, not the label text that was checked in
        // onClick.
        params.addBodyParameter("EDUCATION", rid + "");
        // The reply is plain JSON, read without the DES decoding that the load requests use.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                btn_registed.setClickable(true);
                Gson gson = new Gson();
                SubmitBean submit = gson.fromJson(result, SubmitBean.class);
                // "000000" means success and closes the form. The listed error codes show their
                // message in tv_context. Any other code leaves the screen as it is.
                switch (submit.getResultCode()) {
                    case "000000":
                        tv_context.setVisibility(View.GONE);
                        ToastUtil.show("您已顺利完成用户注册,等待审核通过后,将以邮件的形式通知您！");
                        finish();
                        break;
                    case "10001":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("用户已存在！");
                        break;
                    case "10002":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("您所选择的组织机构暂未设置管理员，无法继续完成注册。请与上级组织机构管理员联系，并将此信息反馈给网络大学总管理员（电子邮箱：admin@school.example）");
                        break;
                    case "10003":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("职位录入失败");
                        break;
                    case "10004":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("岗位录入失败");
                        break;
                    case "10005":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("用户信息录入失败");
                        break;
                    case "10006":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("组织信息录入失败");
                        break;
                    case "10008":
                        tv_context.setVisibility(View.VISIBLE);
                        tv_context.setText("手机号码已被注册过");
                        break;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegisteredActivity.this, "注册异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // Runs after success or failure, so the button is made clickable again even after
                // an error.
                btn_registed.setClickable(true);
            }
        });
    }


    /**
     * 加载下级组织
     *
     * @param pid
     */
    private void loadorg(String pid, final int num) {
        // Loads the child organizations of parent id pid. num is the level whose list receives the
        // result: 0 to 3 fill a picker list, while 4 (sent after a pick on level 3) fills nothing.
        RequestParams params = new RequestParams(BaseUrl.org);
        params.addBodyParameter("pid", pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response body is DES-encoded. If decoding throws, the raw text is parsed
                    // instead.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                OrgBean orgBean = gson.fromJson(result, OrgBean.class);
                // The server marks an empty level only through this exact message text, not
                // through a result code.
                if (orgBean.getResultMsg().equals("没有查询到下属组织")) {
                    // The hint that no lower organizations remain is skipped for level 4, because
                    // no picker exists below level 3.
                    if (num != 4) {
                        ToastUtil.show("已无下属组织，填写完基本信息后即可提交");
                    }
                } else {
                    // Replaces the target list's contents rather than adding to them, so loading
                    // the same level again leaves no stale entries.
                    switch (num) {
                        case 0:
                            org0.clear();
                            org0.addAll(orgBean.getObject());
                            break;
                        case 1:
                            org1.clear();
                            org1.addAll(orgBean.getObject());
                            break;
                        case 2:
                            org2.clear();
                            org2.addAll(orgBean.getObject());
                            break;
                        case 3:
                            org3.clear();
                            org3.addAll(orgBean.getObject());
                            break;
                    }


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegisteredActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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
     * 加载岗位
     */
    private void loadJobs() {
        // Fetches the whole job list in one request with no parameters.
        RequestParams params = new RequestParams(BaseUrl.post);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JobsBean job = gson.fromJson(result, JobsBean.class);
                // Only "000000" replaces the job list. Otherwise the server's message is shown and
                // the old list is kept.
                if (job.getResultCode().equals("000000")) {
                    jobs.clear();
                    jobs.addAll(job.getObject());
                } else {
                    ToastUtil.show(job.getResultMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegisteredActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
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
     * 弹出学历
     */
    public void getPickrecord(final TextView textView) {
        // The order of the labels matters because rid is derived from the picked index.
        final String[] s = {"博士研究生", "硕士研究生", "大学本科", "大专", "中专", "普通高中", "初中", "小学", "其他"};
        OptionPicker picker = new OptionPicker(RegisteredActivity.this, s);
        picker.setOffset(2);
        picker.setSelectedIndex(1);
        picker.setTextSize(15);
        picker.setCycleDisable(true);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Reverses the index into a code: the first label, index 0, gives 8, and the last
                // label, "其他" at index 8, gives 0.
                rid = 8 - index;
                textView.setText(item);
            }
        });
        picker.show();


    }

    /**
     * 弹出岗位
     */
    public void getPickjobs(final ArrayList<JobsBean.Object> objects, final TextView textView) {
        // Shows nothing when no jobs are loaded.
        if (objects.size() != 0) {
            String pick[] = new String[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                pick[i] = objects.get(i).getPOSTNAME();
            }
            OptionPicker picker = new OptionPicker(RegisteredActivity.this, pick);
            picker.setOffset(2);
            picker.setSelectedIndex(1);
            picker.setTextSize(15);
            picker.setCycleDisable(true);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    textView.setText(item);
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getPOSTNAME().equals(item)) {
                            // Finds the job again by its display name. If two jobs share a name,
                            // the last match's id is the one stored.
                            jobid = objects.get(i).getPOSTOID() + "";
                        }
                    }
                }
            });
            picker.show();
        }


    }

    /**
     * 弹出时间
     */
    public void getTime() {
        Calendar c = Calendar.getInstance();
        DatePicker picker = new DatePicker(RegisteredActivity.this, DatePicker.YEAR_MONTH_DAY);
        // Limits picking to the years from 1950 to the current one and starts at today's date. The
        // month is shifted by one because Calendar counts months from 0.
        picker.setRange(1950, c.get(Calendar.YEAR));
        picker.setSelectedItem(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stores the date as year-month-day in the text field, and onClick reads it from
                // there as the birth date.
                tv_time.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * 弹出组织机构
     */
    public void getPick(final ArrayList<OrgBean.Object> objects, final TextView textView, final int num) {
        // A level whose list has not loaded yet, or that was cleared, opens no picker.
        if (objects.size() != 0) {
            String pick[] = new String[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                // Shows only the part after the last "/" of ORGNAMELK, so "a/b/c" becomes "c".
                // Without a "/", lastIndexOf gives -1 and the whole name is used.
                pick[i] = objects.get(i).getORGNAMELK().substring(objects.get(i).getORGNAMELK().lastIndexOf("/") + 1);
            }

            OptionPicker picker = new OptionPicker(RegisteredActivity.this, pick);
            picker.setOffset(2);
            picker.setSelectedIndex(1);
            picker.setTextSize(15);
            picker.setCycleDisable(true);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    textView.setText(item);

                    // Matches the picked short name back to its entry. The loop does not stop at a
                    // match, so entries with the same short name each set orgid and each start a
                    // load, and the last one's id remains.
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getORGNAMELK().substring(objects.get(i).getORGNAMELK().lastIndexOf("/") + 1).equals(item)) {
                            orgid = objects.get(i).getORGID() + "";
                            // Re-picking a level empties every lower field and list. This keeps a
                            // lower choice from pointing to a branch under a different parent.
                            switch (num) {
                                case 0:
                                    ed_organization1.setText("");
                                    ed_organization2.setText("");
                                    ed_organization3.setText("");
                                    org1.clear();
                                    org2.clear();
                                    org3.clear();
                                    break;
                                case 1:
                                    ed_organization2.setText("");
                                    ed_organization3.setText("");
                                    org2.clear();
                                    org3.clear();
                                    break;
                                case 2:
                                    ed_organization3.setText("");
                                    org3.clear();
                                    break;
                            }
                            // Loads the children of the picked entry into the next level. From
                            // level 3 this passes 4, which only triggers the "no lower
                            // organization" handling.
                            loadorg(orgid, num + 1);
                        }
                    }
                }
            });
            picker.show();
        }
    }

}
