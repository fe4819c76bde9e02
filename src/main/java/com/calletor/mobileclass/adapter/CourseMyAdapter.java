/*
 * Shows the user's course list as rows with a cover image, a learn button and a withdraw button,
 * and sends the matching requests with xUtils. getView binds each row through a recycled
 * ViewHolder and wires both buttons to the row's position. learn either opens
 * CourseinfoMediaActivity at once or asks the server first, and back asks the server and removes
 * the course from the list on success. Both requests read the logged-in user from MyApplication,
 * and both callbacks work on courseListBeans, the same list the adapter displays.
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
import com.calletor.mobileclass.bean.CourseMyBean;
import com.calletor.mobileclass.bean.StringBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.LoadImageUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseMyAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: back removes entries from it directly, so the list the caller
     * passed in shrinks too.
     */
    private ArrayList<CourseMyBean.Lists> courseListBeans;
    private LayoutInflater layoutInflater;
    private Context context;

    public CourseMyAdapter(ArrayList<CourseMyBean.Lists> courseListBeans, Context context) {
        this.courseListBeans = courseListBeans;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return courseListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return courseListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a new row is inflated; a recycled row gets its
        // holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_course, null);
            viewHolder = new ViewHolder();
            viewHolder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            viewHolder.tv_learn = (TextView) convertView.findViewById(R.id.tv_learn);
            viewHolder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cover is bound on every call, recycled or not, because a reused row still shows the
        // picture of whatever course it held before.
        x.image().bind(viewHolder.img_cover, courseListBeans.get(position).getCOURSEPHOTO(), LoadImageUtils.PHOTO_OPTIONS());
        // A final copy lets the anonymous listeners below reach this row's holder.
        final ViewHolder finalHolder = viewHolder;
        viewHolder.tv_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled so repeated taps do not send several select requests; the
                // USERSTATUS 4 branch enables it again at once, and learn's onFinished does so for
                // the other branch.
                finalHolder.tv_learn.setClickable(false);
                // A USERSTATUS of 4 skips the server and opens the course page directly; any other
                // value goes through learn first.
                if (courseListBeans.get(position).getUSERSTATUS() == 4) {
                    finalHolder.tv_learn.setClickable(true);
                    Intent intent = new Intent(context, CourseinfoMediaActivity.class);
                    intent.putExtra("courseid", "" + courseListBeans.get(position).getC_COURSEID());
                    intent.putExtra("coursename", "" + courseListBeans.get(position).getCOURSENAME());
                    context.startActivity(intent);
                } else {
                    learn("" + courseListBeans.get(position).getC_COURSEID(), position, finalHolder.tv_learn);
                }
            }
        });
        viewHolder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back("" + courseListBeans.get(position).getC_COURSEID(), position);
            }
        });
        // This comes after setOnClickListener because that call makes a view clickable again;
        // placed before it, a status 7 row would stay tappable. Both branches set clickability and
        // look so a recycled row does not keep the previous course's state.
        if (courseListBeans.get(position).getUSERSTATUS() == 7) {
            viewHolder.tv_back.setClickable(false);
            viewHolder.tv_back.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_back.setBackgroundResource(R.drawable.ic_unclick);
        } else {
            viewHolder.tv_back.setClickable(true);
            viewHolder.tv_back.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_back.setBackgroundResource(R.drawable.button_retired);
        }
        return convertView;
    }

    private void learn(String courseid, final int position, final TextView textView) {
        // The request carries the logged-in user's name, id and domain plus the course id, so
        // getLoginBean().getObject() has to be set before any tap.
        RequestParams params = new RequestParams(BaseUrl.select);
        params.addBodyParameter("userName", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERNAME());
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("domainid", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("courseid", "" + courseid);
        // The callback uses the course taken now, not position: the list may change before the
        // reply arrives.
        final CourseMyBean.Lists bean = courseListBeans.get(position);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StringBean judgeBean = gson.fromJson(result, StringBean.class);
                // Only the result code decides what happens. For 000000 a toast is shown and then
                // the course page opens, for 10002 the page opens without the toast, and any other
                // code shows an error toast and stays on the list.
                switch (judgeBean.getResultCode()) {
                    case "000000":
                        ToastUtil.show("选课成功！");
                        Intent intent = new Intent(context, CourseinfoMediaActivity.class);
                        intent.putExtra("courseid", "" + bean.getC_COURSEID());
                        intent.putExtra("coursename", "" + bean.getCOURSENAME());
                        context.startActivity(intent);
                        break;
                    case "10002":
                        Intent intent2 = new Intent(context, CourseinfoMediaActivity.class);
                        intent2.putExtra("courseid", "" + bean.getC_COURSEID());
                        intent2.putExtra("coursename", "" + bean.getCOURSENAME());
                        context.startActivity(intent2);
                        break;
                    default:
                        ToastUtil.show("选课异常！");
                        break;
                }
            }

            // Failures and cancels show nothing to the user; onFinished below still runs after
            // them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after success, error or cancel, so the learn button is clickable again
                // whenever the request ends.
                textView.setClickable(true);
            }
        });
    }

    /**
     * Sends the withdraw request. On "000000" it removes the course that was at pid when the
     * request was sent and refreshes the list.
     * Other result codes only show a toast, and codes that are not listed do nothing at all.
     */
    private void back(String courseid, final int pid) {
        RequestParams params = new RequestParams(BaseUrl.quite);
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("domainid", "" + MyApplication.getInstance().getLoginBean().getObject().getDOMAINID());
        params.addBodyParameter("courseid", "" + courseid);
        final CourseMyBean.Lists bean = courseListBeans.get(pid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StringBean judgeBean = gson.fromJson(result, StringBean.class);
                switch (judgeBean.getResultCode()) {
                    case "000000":
                        // The course itself is removed, not the index: an earlier removal may
                        // have shifted the list.
                        courseListBeans.remove(bean);
                        // The rows are redrawn so the removed course disappears and the rows after
                        // it move up one place.
                        notifyDataSetChanged();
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

            // Failures are silent here, and the withdraw button was never disabled, so there is
            // nothing to restore.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Holds one row's child views and is stored as that row view's tag by getView.
     */
    static class ViewHolder {
        private ImageView img_cover;
        private TextView tv_learn, tv_back;
    }
}
