/*
 * Backs a grid of home-screen entries in which each entry is a plain label string. getView shows
 * the label, picks an icon by matching the exact label text, and attaches a click listener that
 * opens the screen for that label. Most entries start an activity directly with fixed extras. The
 * exam entry first sends the logged-in user's details to the exam endpoint, and it opens the exam
 * screen only when the decoded JSON reply carries code 10000. The one context given to the
 * constructor is used both to inflate cells and to launch every activity.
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
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.BankTypeActivity;
import com.calletor.mobileclass.activity.CourseMyActivity;
import com.calletor.mobileclass.activity.CoursetypeActivity;
import com.calletor.mobileclass.activity.ExamActivity;
import com.calletor.mobileclass.activity.ExercisesActivity;
import com.calletor.mobileclass.activity.LawsActivity;
import com.calletor.mobileclass.activity.LibraryActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.NoticeAvtivity;
import com.calletor.mobileclass.activity.TestActivity;
import com.calletor.mobileclass.activity.TestTypeActivity;
import com.calletor.mobileclass.bean.ExamBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexAdapter extends BaseAdapter {
    /**
     * Labels in display order, held as the caller's list rather than a copy; the cell count, the
     * text and the icon and listener choice all come from it.
     */
    private ArrayList<String> listses;
    /**
     * Every click handler starts its target activity from this context.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Caches the two child views of one grid cell and is stored as the cell's tag, so a recycled
     * cell skips the findViewById lookups.
     */
    static class ViewHolder {
        private TextView tv_name;
        private ImageView img_button;
    }
    public IndexAdapter(ArrayList<String> listses,Context context){
        this.listses=listses;
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One cell per label; an empty list gives an empty grid.
        return listses.size();
    }

    @Override
    public Object getItem(int position) {
        return listses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Labels carry no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the grid has no cell to recycle, so a new one is inflated and
        // its holder attached; otherwise the holder stored earlier is read back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.gridview_index, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_button = (ImageView) convertView.findViewById(R.id.img_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set for every cell before the switch, whether or not its label matches a
        // case below.
        holder.tv_name.setText(listses.get(position));
        // Matching is by exact string equality on the label, so a label whose wording differs even
        // slightly from a case here gets its text but no icon or listener from this switch.
        switch (listses.get(position)){
            case "通知公告":
                holder.img_button.setImageResource(R.drawable.ic_tongzhigongao);
                // The listener is replaced on every bind because cells are recycled, and a reused
                // view may still carry the listener of the entry it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NoticeAvtivity.class);
                        // Several entries open the same notice screen and differ only in the
                        // string "type" extra and the "title" extra; this one sends "4", and the
                        // others below send "3", "13", "14", "15" and "16".
                        intent.putExtra("type", "4");
                        intent.putExtra("title", "通知公告");
                        context.startActivity(intent);
                    }
                });
                break;
            case "我的课程":
                holder.img_button.setImageResource(R.drawable.ic_wodekecheng);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent courseall = new Intent(context, CourseMyActivity.class);
                        context.startActivity(courseall);
                    }
                });
                break;
            case "课程中心":
                holder.img_button.setImageResource(R.drawable.ic_kechengzhongxin);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, CoursetypeActivity.class);
                        // Unlike the other entries, this type extra is the int 2, not a string, so
                        // the receiving screen has to read it as an int.
                        intent2.putExtra("type", 2);
                        context.startActivity(intent2);//跳转分类列表
                    }
                });
                break;
            case "要闻发布":
                holder.img_button.setImageResource(R.drawable.ic_yaowenfabu);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent notice = new Intent(context, NoticeAvtivity.class);
                        notice.putExtra("type", "3");
                        notice.putExtra("title", "要闻发布");
                        context.startActivity(notice);//跳转要闻发布
                    }
                });
                break;
            case "每日一题":
                holder.img_button.setImageResource(R.drawable.ic_meireyiti);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent0 = new Intent(context, TestTypeActivity.class);
                        // The same test-type screen serves two entries; "everyday" here and "self"
                        // in the next case select the mode.
                        intent0.putExtra("type", "everyday");
                        context.startActivity(intent0);
                    }
                });
                break;
            case "用户自测":
                holder.img_button.setImageResource(R.drawable.ic_yonghuzice);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent5 = new Intent(context, TestTypeActivity.class);
                        intent5.putExtra("type", "self");
                        context.startActivity(intent5);
                    }
                });
                break;
            case "闯关竞赛":
                holder.img_button.setImageResource(R.drawable.ic_chuangguanlianxi);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the screen with no extras.
                        Intent intentshuttle = new Intent(context, TestActivity.class);
                        context.startActivity(intentshuttle);
                    }
                });
                break;
            case "综合测试":
                holder.img_button.setImageResource(R.drawable.ic_zongheceshi);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent6 = new Intent(context, ExercisesActivity.class);
                        // The exercises screen receives the fixed type "pow".
                        intent6.putExtra("type", "pow");
                        context.startActivity(intent6);
                    }
                });
                break;
            case "税收文库":
                holder.img_button.setImageResource(R.drawable.ic_shuishouwenku);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, LibraryActivity.class);
                        context.startActivity(intent2);
                    }
                });
                break;
            case "时事论坛":
                holder.img_button.setImageResource(R.drawable.ic_shishiluntan);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, NoticeAvtivity.class);
                        intent2.putExtra("type", "13");
                        intent2.putExtra("title", "时事论坛");
                        context.startActivity(intent2);
                    }
                });
                break;
            case "财经要闻":
                holder.img_button.setImageResource(R.drawable.ic_caijing);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, NoticeAvtivity.class);
                        intent2.putExtra("type", "14");
                        intent2.putExtra("title", "财经要闻");
                        context.startActivity(intent2);
                    }
                });
                break;
            case "税务新闻":
                holder.img_button.setImageResource(R.drawable.ic_shuiwuyidong);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, NoticeAvtivity.class);
                        intent2.putExtra("type", "15");
                        intent2.putExtra("title", "税务新闻");
                        context.startActivity(intent2);
                    }
                });
                break;
            case "数字人事":
                holder.img_button.setImageResource(R.drawable.ic_shuzirenshi);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, NoticeAvtivity.class);
                        intent2.putExtra("type", "16");
                        intent2.putExtra("title", "数字人事");
                        context.startActivity(intent2);
                    }
                });
                break;
            case "税收法规":
                holder.img_button.setImageResource(R.drawable.ic_shuishoufagui);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, LawsActivity.class);
                        context.startActivity(intent2);
                    }
                });
                break;
            case "竞赛考试":
                holder.img_button.setImageResource(R.drawable.ic_kaoshi);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login data is read at click time rather than bind time, so the
                        // request uses whoever is logged in when the cell is tapped; the login
                        // bean and its object must be present by then.
                        final String username = MyApplication.getInstance().getLoginBean().getObject().getUSERNAME();
                        String byname = MyApplication.getInstance().getLoginBean().getObject().getBYNAME();
                        String mobile = MyApplication.getInstance().getLoginBean().getObject().getMOBILE();
                        // The exam request carries the user's id, optional name fields, real name
                        // and password as parameters.
                        RequestParams params = new RequestParams(BaseUrl.exam);
                        // Concatenating with an empty string turns a null value into the text
                        // "null", so USERID, REALNAME and PASSWORD are always sent, unlike the
                        // three fields checked below.
                        params.addBodyParameter("USERID", MyApplication.getInstance().getLoginBean().getObject().getUSERID() + "");
                        // USERNAME, BYNAME and MOBILE are added only when they are non-null and
                        // non-empty; otherwise the parameter is left out entirely.
                        if (username != null && !username.equals("")) {
                            params.addBodyParameter("USERNAME", username);
                        }
                        if(byname != null && !byname.equals("")){
                            params.addBodyParameter("BYNAME", byname);
                        }
                        if(mobile != null && !mobile.equals("")){
                            params.addBodyParameter("MOBILE", mobile);
                        }
                        params.addBodyParameter("REALNAME", MyApplication.getInstance().getLoginBean().getObject().getREALNAME() + "");
                        params.addBodyParameter("PASSWORD", MyApplication.getInstance().getLoginBean().getObject().getPASSWORD() + "");
                        // The request is asynchronous, and these callbacks run later, after the
                        // click handler has already returned.
                        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    // The reply is passed through DesUtils.desDecode; if that
                                    // throws, the stack trace is printed and the undecoded text
                                    // goes on to the JSON parse unchanged.
                                    result = DesUtils.desDecode(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Gson gson = new Gson();
                                ExamBean examBean = gson.fromJson(result, ExamBean.class);
                                // Only code 10000 opens the exam screen, which is handed the
                                // reply's object as its "url" extra; any other code shows the
                                // closed-contest message instead.
                                if (examBean.getCode() == 10000) {
                                    Intent intent = new Intent(context, ExamActivity.class);
                                    intent.putExtra("url",examBean.getObject());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(x.app(), "知识竞赛已关闭", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Request or transport failures end here with a short failure
                                // message; cancellation and completion need no handling.
                                Toast.makeText(x.app(), "操作失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
                break;
            case "税收答疑":
                // The Q&A entry opens the bank-type screen with no extras.
                holder.img_button.setImageResource(R.drawable.ic_daying);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, BankTypeActivity.class);
                        context.startActivity(intent2);
                    }
                });
                break;
        }
        // The same view is returned whether it was inflated or recycled.
        return convertView;
    }
}
