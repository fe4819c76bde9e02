/*
 * Shows the answer options of one question, one row each, with a letter label taken from the row
 * position and the option text. Options whose right flag is "1" get a filled letter badge with
 * white text, and the others get an outlined badge. When the adapter's state is "3", tapping a row
 * opens an edit dialog. Confirming that dialog with text that Regular.isnull does not reject
 * writes the new text and right flag into the same list and refreshes the rows.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.bean.QuestionItemBean;
import com.calletor.mobileclass.utils.Regular;

import java.util.ArrayList;

/**
 * 类描述:问题item
 */
public class QuestionItemAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<QuestionItemBean.Object> objects;
    /**
     * Decides whether rows are editable, and must not be null because getView calls equals on it.
     */
    private String state;

    public QuestionItemAdapter(ArrayList<QuestionItemBean.Object> objects, Context context, String state) {
        this.objects = objects;
        this.context = context;
        this.state = state;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_testitem, null);
            holder = new ViewHolder();
            holder.tv_d = (TextView) convertView.findViewById(R.id.tv_d);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position picks the label: 0 gives "A" and 10 gives "K". Position 11 or later matches
        // no case, so its label stays the empty string.
        String xuan = "";
        switch (position) {
            case 0:
                xuan = "A";
                break;
            case 1:
                xuan = "B";
                break;
            case 2:
                xuan = "C";
                break;
            case 3:
                xuan = "D";
                break;
            case 4:
                xuan = "E";
                break;
            case 5:
                xuan = "F";
                break;
            case 6:
                xuan = "G";
                break;
            case 7:
                xuan = "H";
                break;
            case 8:
                xuan = "I";
                break;
            case 9:
                xuan = "J";
                break;
            case 10:
                xuan = "K";
                break;
        }
        holder.tv_d.setText(objects.get(position).getC_CONTENT());
        holder.tv_letter.setText(xuan);
        // The main colour is set on every bind, so a reused row that showed a correct option does
        // not keep white text. The correct-option branch below then overrides it.
        holder.tv_letter.setTextColor(context.getResources().getColor(R.color.maincolor));
        // The right flag must not be null, since equals is called on it. Only the exact string "1"
        // marks an option as correct.
        if (objects.get(position).getC_ISRIGHT().equals("1")) {
            holder.tv_letter.setBackgroundResource(R.drawable.shape_select_full);
            holder.tv_letter.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_letter.setBackgroundResource(R.drawable.shape_select);
        }
        // Only state "3" attaches the edit listener.
        if (state.equals("3")) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content and flag are read at click time, so the dialog opens with the
                    // option's latest values.
                    parsingdialog(position, objects.get(position).getC_CONTENT(), objects.get(position).getC_ISRIGHT());
                }
            });
        }
        return convertView;
    }

    /**
     * Opens an edit dialog filled with the option text and ticked when isRight is "1". Confirming
     * writes back into the shared list at this position.
     */
    private void parsingdialog(final int position, String content, String isRight) {
        // A fresh dialog view is inflated for each tap, so no text or checkbox state carries over
        // between dialogs.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox, null);
        final EditText ed_context = (EditText) view.findViewById(R.id.ed_context);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_answer);
        if (isRight.equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        ed_context.setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("修改选项");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checkbox maps to the stored flag: ticked gives "1" and unticked gives "0".
                String newIsRight = "0";
                String newContent = ed_context.getText().toString();
                if (checkBox.isChecked()) {
                    newIsRight = "1";
                } else {
                    newIsRight = "0";
                }
                // When Regular.isnull rejects the new text, nothing is written and the option
                // stays as before. The dialog still closes, because the positive button dismisses
                // it.
                if (!Regular.isnull(newContent)) {
                    objects.get(position).setC_CONTENT(newContent);
                    objects.get(position).setC_ISRIGHT(newIsRight);
                    // The refresh rebinds every row, so the badge style and text reflect the
                    // edited flag and content.
                    notifyDataSetChanged();
                }
            }
        });
        // Cancel closes the dialog without touching the list.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    static class ViewHolder {
        private TextView tv_d, tv_letter;
    }
}
