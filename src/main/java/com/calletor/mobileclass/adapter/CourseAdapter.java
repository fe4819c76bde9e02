/*
 * Shows a list of courses as rows with a cover image, a learn button and a retire button, and
 * talks to the server when either button is tapped. Learn opens CourseinfoMediaActivity directly
 * for a course whose user status is 4. For any other course it first sends a select request
 * through learn and opens the course only if the result code allows it. Retire sends a quit
 * request through back and shows a toast based on the result code. Both requests take the user and
 * domain ids from the MyApplication singleton's login data, and the learn button stays disabled
 * while its request is in flight.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.CourseinfoMediaActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.CourseListBean;
import com.calletor.mobileclass.bean.StringBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.LoadImageUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseAdapter extends BaseAdapter {
    private ArrayList<CourseListBean.Lists> courseListBeans;
    private Context context;
    private LayoutInflater layoutInflater;

    public CourseAdapter(ArrayList<CourseListBean.Lists> courseListBeans, Context context) {
        this.courseListBeans = courseListBeans;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.courseListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.courseListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row, not the course.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_course, null);
            holder = new ViewHolder();
            holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.tv_learn = (TextView) convertView.findViewById(R.id.tv_learn);
            holder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // xUtils loads the cover from the course photo URL into the ImageView in the background,
        // using the shared options from LoadImageUtils.
        x.image().bind(holder.img_cover, this.courseListBeans.get(position).getC_COURSEPHOTO(), LoadImageUtils.PHOTO_OPTIONS());
        final ViewHolder clickHolder = holder;
        holder.tv_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first so repeated taps cannot send a second select
                // request. It is enabled again right away for status 4, or in learn's onFinished
                // once the request ends.
                clickHolder.tv_learn.setClickable(false);
                // Status 4 opens the course without a network call. For example, a course with
                // status 2 goes through learn and opens only after the server answers "000000" or
                // "10002".
                if (courseListBeans.get(position).getC_USERSTATUS() == 4) {
                    clickHolder.tv_learn.setClickable(true);
                    Intent intent = new Intent(context, CourseinfoMediaActivity.class);
                    intent.putExtra("courseid", "" +courseListBeans.get(position).getC_COURSEID());
                    intent.putExtra("coursename", "" + courseListBeans.get(position).getC_COURSENAME());
                    context.startActivity(intent);
                } else {
                    learn("" + courseListBeans.get(position).getC_COURSEID(), position, clickHolder.tv_learn);
                }
            }
        });
        // setOnClickListener makes a view clickable, so the clickable state of tv_back has to be
        // set after this line, as the block below does, or a disabled button would become tappable
        // again.
        holder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back("" + courseListBeans.get(position).getC_COURSEID());
            }
        });
        // Status 7 disables the retire button and gives it the unclickable background. Every other
        // status enables it with the normal retire background. The text stays white in both cases.
        if (this.courseListBeans.get(position).getC_USERSTATUS() == 7) {
            holder.tv_back.setClickable(false);
            holder.tv_back.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.tv_back.setBackgroundResource(R.drawable.ic_unclick);
        } else {
            holder.tv_back.setClickable(true);
            holder.tv_back.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.tv_back.setBackgroundResource(R.drawable.button_retired);
        }
        return convertView;
    }

    // 选课
    private void learn(String courseid, final int position, final TextView textView) {
        RequestParams params = new RequestParams(BaseUrl.select);
        // The "" concatenation turns each value into a String. All three values come from the
        // MyApplication singleton, which must already hold login data.
        params.addBodyParameter("userName", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERNAME());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("domainid", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("courseid",""+courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StringBean judgeBean = gson.fromJson(result, StringBean.class);

                // "000000" shows a success toast and opens the course, "10002" opens it without a
                // toast, and any other code only shows an error toast.
                switch (judgeBean.getResultCode()) {
                    case "000000":
                        ToastUtil.show("选课成功！");
                        Intent intent = new Intent(context, CourseinfoMediaActivity.class);
                        intent.putExtra("courseid", "" + courseListBeans.get(position).getC_COURSEID());
                        intent.putExtra("coursename", "" + courseListBeans.get(position).getC_COURSENAME());
                        context.startActivity(intent);
                        break;
                    case "10002":
                        Intent intent1 = new Intent(context, CourseinfoMediaActivity.class);
                        intent1.putExtra("courseid", "" + courseListBeans.get(position).getC_COURSEID());
                        intent1.putExtra("coursename", "" + courseListBeans.get(position).getC_COURSENAME());
                        context.startActivity(intent1);
                        break;
                    default:
                        ToastUtil.show("选课异常！");
                        break;

                }
            }

            // Network errors show nothing, but onFinished still runs and enables the button again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after the request ends, on any outcome, so the learn button can be tapped
                // again.
                textView.setClickable(true);
            }
        });
    }

    // 退课
    private void back(String courseid) {
        RequestParams params = new RequestParams(BaseUrl.quite);
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("domainid", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("courseid", "" + courseid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StringBean judgeBean = gson.fromJson(result, StringBean.class);
                // Each known code maps to its own toast. Any other code, and any network failure,
                // ends silently, and the list is not updated here after a retire.
                switch (judgeBean.getResultCode()) {
                    case "000000":
                        ToastUtil.show("退课成功！");
                        break;
                    case "10002":
                        ToastUtil.show("您未曾选过本课程！");
                        break;
                    case "10003":
                        ToastUtil.show("本课程PC端申请退课！");
                        break;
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

    static class ViewHolder {
        private ImageView img_cover;
        private TextView tv_learn;
        private TextView tv_back;
    }
}
