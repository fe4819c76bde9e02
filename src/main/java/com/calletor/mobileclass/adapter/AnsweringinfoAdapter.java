/*
 * Lists the answers to one question, with the author, content, time and like count, and lets the
 * user like or unlike each answer. Each bind shows the plain like icon, tags it with the answer id
 * and calls zan, which asks the server whether this user already liked that answer. Tapping the
 * icon calls zanaction, which toggles the like on the server. zanaction then stores the new count
 * in the list and calls notifyDataSetChanged, which rebinds the rows and starts the check again.
 * User, domain and question ids are read once in the constructor and reused for every toggle.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.AnsweringInfoListBean;
import com.calletor.mobileclass.bean.JudgeBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnsweringinfoAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<AnsweringInfoListBean.Lists> objects;
    /**
     * These three values, filled in the constructor from the login data, are sent as body
     * parameters by zanaction.
     */
    private String CREATOR;
    private String CREATORID;
    private String DOMAINID;
    private String C_QUESTIONOID;

    /**
     * The application context must be a MyApplication with login data already loaded, or the cast
     * or the getters fail. User and domain ids are turned into Strings by concatenating them with
     * "".
     */
    public AnsweringinfoAdapter(Context context, ArrayList<AnsweringInfoListBean.Lists> objects, String C_QUESTIONOID) {
        this.objects = objects;
        this.context = context;
        this.C_QUESTIONOID = C_QUESTIONOID;
        this.layoutInflater = LayoutInflater.from(context);
        MyApplication m = (MyApplication) context.getApplicationContext();
        this.CREATOR = m.getLoginBean().getObject().getUSERNAME();
        this.CREATORID = m.getLoginBean().getObject().getUSERID() + "";
        this.DOMAINID = m.getLoginBean().getObject().getDOMAINID() + "";
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public Object getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_answering, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.img_zan = (ImageView) convertView.findViewById(R.id.img_zan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The count comes from the list item, which zanaction updates after a toggle. The row only
        // shows the new number once it is bound again.
        holder.tv_zan.setText(this.objects.get(position).getC_APPROVECOUNT() + "");
        holder.tv_name.setText(this.objects.get(position).getCREATOR());
        holder.tv_context.setText(this.objects.get(position).getC_CONTENT());
        holder.tv_time.setText(this.objects.get(position).getMODIFIEDDATE());
        // Each bind shows the plain icon and sends a request to check the like state; the reply sets
        // the icon later, but only while the row still shows the item it was asked for.
        holder.img_zan.setImageResource(R.drawable.zan);
        // setTag boxes the int id into an Integer, which zan's reply compares against before it
        // changes the icon.
        holder.img_zan.setTag(this.objects.get(position).getC_ANSWEROID());
        zan(holder.img_zan, this.objects.get(position).getC_ANSWEROID());
        final ViewHolder finalHolder = holder;
        finalHolder.img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count passed in is read when the user taps, so zanaction computes the new
                // count from the value shown at that moment.
                zanaction(finalHolder.img_zan, finalHolder.tv_zan, objects.get(position).getC_APPROVECOUNT(), objects.get(position).getC_ANSWEROID(), position);
            }
        });
        return convertView;
    }

    // 判断是否点赞
    private void zan(final ImageView imageview, final int aid) {
        // The check URL is the base path followed by the user id, a slash and the answer id. For
        // example, user 7 and answer 42 give base + "7/42".
        RequestParams params = new RequestParams(BaseUrl.answeringzan + this.CREATORID + "/" + aid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is DES-decoded before parsing. If decoding throws, the stack trace
                    // is printed and the undecoded text goes to Gson instead.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean jude = gson.fromJson(result, JudgeBean.class);
                // Rows are recycled, so by the time this reply arrives the ImageView may have been
                // rebound. For example, a row asked about answer 12 and then reused for answer 30
                // has tag 30, so the reply for 12 is dropped and cannot set the wrong icon.
                if (!Integer.valueOf(aid).equals(imageview.getTag())) {
                    return;
                }
                // "yes" shows the liked icon and "no" shows the plain one. Any other reply leaves
                // the plain icon set at bind time.
                switch (jude.getObject()) {
                    case "yes":
                        imageview.setImageResource(R.drawable.zan_action);
                        break;
                    case "no":
                        imageview.setImageResource(R.drawable.zan);
                        break;
                    default:
                        break;
                }
            }

            // Failures are ignored, so the icon stays plain until the next bind checks again.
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
     * postion indexes the list item whose count is updated, and number is the count read at tap
     * time. aid and C_QUESTIONOID tell the server which answer and question the like belongs to.
     */
    private void zanaction(final ImageView imageview, final TextView text, final int number, int aid, final int postion) {
        RequestParams params = new RequestParams(BaseUrl.answeringzanaction);
        params.addBodyParameter("CREATOR", CREATOR);
        params.addBodyParameter("CREATORID", CREATORID);
        params.addBodyParameter("DOMAINID", DOMAINID);
        params.addBodyParameter("C_ANSWERID", aid + "");
        params.addBodyParameter("C_QUESTIONOID", C_QUESTIONOID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JudgeBean jude = gson.fromJson(result, JudgeBean.class);
                // The server replies with text. For a count of 5, "点赞成功" stores 6 and "取消点赞"
                // stores 4; any other reply changes nothing.
                switch (jude.getObject()) {
                    case "点赞成功":
                        imageview.setImageResource(R.drawable.zan_action);
                        objects.get(postion).setC_APPROVECOUNT(number + 1);
                        // notifyDataSetChanged rebinds the visible rows. getView then shows the
                        // new count, resets the icon to plain and calls zan again, so the server's
                        // answer decides the final icon.
                        notifyDataSetChanged();
                        break;
                    case "取消点赞":
                        imageview.setImageResource(R.drawable.zan);
                        objects.get(postion).setC_APPROVECOUNT(number - 1);
                        notifyDataSetChanged();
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
        private TextView tv_name;
        private TextView tv_context;
        private TextView tv_time;
        private TextView tv_zan;
        private ImageView img_zan;
    }
}
