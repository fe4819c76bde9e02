/*
 * Lists exercise categories by name, one row each. Tapping a row launches a screen chosen by the
 * item's integer id, not by its position. Ids 0 to 4 open TestTypeActivity with a "type" extra of
 * "everyday", "easy", "mid", "dif" or "self". Id 5 opens ExercisesActivity with "pow". Any other
 * id does nothing.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.ExercisesActivity;
import com.calletor.mobileclass.activity.TestTypeActivity;
import com.calletor.mobileclass.bean.InformationtypeBean;

import java.util.ArrayList;

/*
 * 类描述：做题页面 listview的适配器
 */
public class TestAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<InformationtypeBean> informationtypeBeans;

    public TestAdapter(Context context, ArrayList<InformationtypeBean> informationtypeBeans) {
        this.context = context;
        this.informationtypeBeans = informationtypeBeans;
        // The inflater is created once and shared by every row this adapter inflates.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return informationtypeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return informationtypeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when none is free for reuse. Its TextView is cached in a
        // ViewHolder stored as the row's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_messagetype, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_typename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row shows the item's type text, which is separate from the id that decides the click
        // target.
        holder.textView.setText(informationtypeBeans.get(position).getType());
        // A new listener is set on every bind, so a reused row routes by its current item and not
        // by the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the row is tapped. For example, a row at position 2 whose
                // item has id 5 opens ExercisesActivity, not the "mid" test type.
                switch (informationtypeBeans.get(position).getId()) {
                    case 0:
                        Intent intent0 = new Intent(context, TestTypeActivity.class);
                        intent0.putExtra("type", "everyday");
                        context.startActivity(intent0);
                        break;
                    case 1:
                        Intent intent2 = new Intent(context, TestTypeActivity.class);
                        intent2.putExtra("type", "easy");
                        context.startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(context, TestTypeActivity.class);
                        intent3.putExtra("type", "mid");
                        context.startActivity(intent3);
                        break;
                    case 3:
                        Intent intent4 = new Intent(context, TestTypeActivity.class);
                        intent4.putExtra("type", "dif");
                        context.startActivity(intent4);
                        break;
                    case 4:
                        Intent intent5 = new Intent(context, TestTypeActivity.class);
                        intent5.putExtra("type", "self");
                        context.startActivity(intent5);
                        break;
                    // Only id 5 leads to ExercisesActivity rather than to TestTypeActivity.
                    case 5:
                        Intent intentxl = new Intent(context, ExercisesActivity.class);
                        intentxl.putExtra("type", "pow");
                        context.startActivity(intentxl);
                        break;
                }


            }
        });
        return convertView;
    }

    /**
     * Holds the single label view so reused rows skip the lookup.
     */
    static class ViewHolder {
        private TextView textView;
    }
}
