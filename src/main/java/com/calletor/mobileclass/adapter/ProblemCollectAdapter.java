/*
 * Shows collected exercises, giving each row the exercise title and a question-type label. On
 * every bind the adapter loads the TestItemObject rows that share the exercise's qbid from the
 * local xUtils database. It derives the label from how many options there are and how many of them
 * are marked correct.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.bean.TestItemObject;
import com.calletor.mobileclass.utils.BaseUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ProblemCollectAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<ExercisesBean> exercisesBeans;
    private LayoutInflater layoutInflater;
    public ProblemCollectAdapter(Context context, ArrayList<ExercisesBean> exercisesBeans) {
        this.context=context;
        this.exercisesBeans = exercisesBeans;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return exercisesBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return exercisesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the bean ids, not from positions.
        return exercisesBeans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_msg,null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_typename);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The title goes into tv_time, and the computed type label goes into tv_typename's view.
        holder.tv_time.setText(exercisesBeans.get(position).getTitle());
        // The database query runs on every getView call, on the thread that binds the list.
        DbManager db = x.getDb(BaseUrl.daoConfig);
        String qbid=exercisesBeans.get(position).getQbid();
        try {
            List<TestItemObject> testItemObjects = db.selector(TestItemObject.class).where("qbid","=",qbid).findAll();
            int j = 0;
            for (int i = 0; i < testItemObjects.size(); i++) {
                if (testItemObjects.get(i).getC_ISRIGHT().equals("1")) {
                    j++;
                }
            }
            // Exactly two options always give the true/false label, whatever they are marked.
            // Otherwise exactly one option with C_ISRIGHT "1" gives single choice, and any other
            // count, including zero, gives multiple choice. For example, four options marked
            // "1","0","1","0" give j=2, so the row says multiple choice.
            boolean trueFalse= testItemObjects.size() == 2 ? true : false;
            if(trueFalse){
                holder.textView.setText("判断题");
            }else {
                if(j==1){
                    holder.textView.setText("单选题");
                }else {
                    holder.textView.setText("多选题");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder{
        private TextView textView;
        private TextView tv_time;
    }
}
