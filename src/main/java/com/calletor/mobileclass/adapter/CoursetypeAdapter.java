/*
 * Lists course categories as rows, each showing its name and a grid of its child categories, and
 * turns a pick at any depth into the navigation step chosen by flag. With flag 0 it opens
 * ExercisesActivity with the id and type, with flag 1 it hands the id back through setResult, and
 * with flag 2 it opens CourseActivity with the id as accessType. In each of these cases the
 * hosting activity then finishes. A grid child that has children of its own opens listdialog
 * instead, which stacks one dialog per level and records each one in dialogs so that a final pick
 * can close them all.
 */
package com.calletor.mobileclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.CourseActivity;
import com.calletor.mobileclass.activity.ExercisesActivity;
import com.calletor.mobileclass.bean.TypeBean;
import com.calletor.mobileclass.view.LineGridView;

import java.util.ArrayList;

public class CoursetypeAdapter extends BaseAdapter {

    /**
     * Both constructors overwrite this default. Any value other than 0, 1 or 2 makes row, cell,
     * list and title taps do nothing.
     */
    private int flag = 1;
    /**
     * Sent as the "type" extra only when flag is 0. The first constructor leaves it null, so with
     * that constructor the extra is null.
     */
    private String type;
    private ArrayList<TypeBean.Object> typeBeen;
    private LayoutInflater layoutInflater;
    /**
     * Cast to Activity on every pick to call finish or setResult, so this adapter needs an
     * Activity context.
     */
    private Context context;
    /**
     * Entries are added but never removed, so a dialog closed with its cancel button stays here
     * and is dismissed a second time when the activity finishes.
     */
    private ArrayList<AlertDialog> dialogs = new ArrayList<>();//弹出过的各级对话框，结束界面时关闭

    public CoursetypeAdapter(Context context, ArrayList<TypeBean.Object> typeBeen, int flag) {
        this.flag = flag;
        this.context = context;
        this.typeBeen = typeBeen;
        layoutInflater = LayoutInflater.from(context);
    }

    public CoursetypeAdapter(Context context, ArrayList<TypeBean.Object> typeBeen, String type, int flag) {
        this.type = type;
        this.flag = flag;
        this.context = context;
        this.typeBeen = typeBeen;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder kept
        // in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_propositiontype, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_typename);
            viewHolder.gv_proposition = (LineGridView) convertView.findViewById(R.id.gv_proposition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(typeBeen.get(position).getTREENAME());
        // The row's child categories. An empty list hides the grid below.
        final ArrayList<TypeBean.LipTrees> gridTypes = typeBeen.get(position).getLipTrees();
        // A tap on the row itself acts on this row's category even if it has children, whereas a
        // grid cell with children opens a dialog instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch finishes the activity right after starting the next screen or
                // setting the result, so the picker does not stay on the back stack.
                if (flag == 0) {
                    Intent intent = new Intent(context, ExercisesActivity.class);
                    intent.putExtra("typeid", "" + typeBeen.get(position).getTREEID());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (flag == 1) {
                    Intent intent = new Intent();
                    // Result code 1 with extra "back" holding the category's TREEID.
                    intent.putExtra("back", typeBeen.get(position).getTREEID());
                    ((Activity) context).setResult(1, intent);
                    ((Activity) context).finish();
                } else if (flag == 2) {
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("accessType", typeBeen.get(position).getTREEID() + "");
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });
        // Visibility is set in both branches because row views are recycled: a row reused from one
        // that had children would otherwise keep showing its old grid.
        if (gridTypes.size() == 0) {
            viewHolder.gv_proposition.setVisibility(View.GONE);
        } else {
            viewHolder.gv_proposition.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind, so the grid always shows this row's own
            // children and not those of the row the view was recycled from.
            GridtypeAdapter gridtypeAdapter = new GridtypeAdapter(context, gridTypes);
            viewHolder.gv_proposition.setAdapter(gridtypeAdapter);
            viewHolder.gv_proposition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (flag == 0) {
                        // Under every flag, a cell with children of its own opens a dialog for the
                        // next level instead of navigating; only a leaf cell runs the flag action.
                        if (gridTypes.get(position).getLipTrees().size() != 0)
                            listdialog(gridTypes.get(position));
                        else {
                            Intent intent = new Intent(context, ExercisesActivity.class);
                            intent.putExtra("typeid", "" + gridTypes.get(position).getTREEID());
                            intent.putExtra("type", type);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    } else if (flag == 1) {
                        if (gridTypes.get(position).getLipTrees().size() != 0)
                            listdialog(gridTypes.get(position));
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("back", gridTypes.get(position).getTREEID());
                            ((Activity) context).setResult(1, intent);
                            ((Activity) context).finish();
                        }
                    } else if (flag == 2) {
                        if (gridTypes.get(position).getLipTrees().size() != 0)
                            listdialog(gridTypes.get(position));
                        else {
                            Intent intent = new Intent(context, CourseActivity.class);
                            intent.putExtra("accessType", gridTypes.get(position).getTREEID() + "");
                            context.startActivity(intent);//带data跳转
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        }
        return convertView;

    }

    /**
     * Opens one dialog that lists the children of lipTrees through TypeListAdapter. Picking an
     * item that has children calls listdialog again and stacks a new dialog on top, while a leaf
     * runs the flag action. For example, if grid cell A has child B and B has child C, tapping A
     * opens dialog A, tapping B opens dialog B over it, and tapping C starts the flag action and
     * dismisses both dialogs.
     */
    private void listdialog(final TypeBean.LipTrees lipTrees) {
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated with no parent, so the dialog supplies the layout params when setView adds it.
        final View view = factory.inflate(R.layout.dialog_list, null);
        ListView type_list = (ListView) view.findViewById(R.id.list_type);
        final TypeListAdapter typeListAdapter = new TypeListAdapter(context, lipTrees.getLipTrees());
        type_list.setAdapter(typeListAdapter);
        // A leaf pick finishes the activity; every dialog shown so far is then dismissed, so none
        // outlives its window.
        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag == 0) {
                    if (lipTrees.getLipTrees().get(position).getLipTrees().size() != 0)
                        listdialog(lipTrees.getLipTrees().get(position));
                    else {
                        Intent intent = new Intent(context, ExercisesActivity.class);
                        intent.putExtra("typeid", "" + lipTrees.getLipTrees().get(position).getTREEID());
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                } else if (flag == 1) {
                    if (lipTrees.getLipTrees().get(position).getLipTrees().size() != 0)
                        listdialog(lipTrees.getLipTrees().get(position));
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("back", lipTrees.getLipTrees().get(position).getTREEID());
                        ((Activity) context).setResult(1, intent);
                        ((Activity) context).finish();
                    }
                } else if (flag == 2) {
                    if (lipTrees.getLipTrees().get(position).getLipTrees().size() != 0)
                        listdialog(lipTrees.getLipTrees().get(position));
                    else {
                        Intent intent = new Intent(context, CourseActivity.class);
                        intent.putExtra("accessType", lipTrees.getLipTrees().get(position).getTREEID() + "");
                        context.startActivity(intent);//带data跳转
                        ((Activity) context).finish();
                    }
                }
                // isFinishing is true only after finish() ran, which happens for a leaf pick with
                // flag 0, 1 or 2. Choosing an item with children leaves every dialog open beneath
                // the new one.
                if (((Activity) context).isFinishing()) for (AlertDialog d : dialogs) d.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // A plain TextView replaces the standard title so it can carry a click listener, letting a
        // category with children still be chosen as a whole.
        TextView tv = new TextView(context);
        tv.setText(lipTrees.getTREENAME());
        tv.setTextSize(20);
        tv.setPadding(10, 40, 10, 10);
        tv.setGravity(Gravity.CENTER);// 居中显示
        tv.setTextColor(context.getResources().getColor(R.color.black));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    Intent intent = new Intent(context, ExercisesActivity.class);
                    intent.putExtra("typeid", "" + lipTrees.getTREEID());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (flag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("back", lipTrees.getTREEID());
                    ((Activity) context).setResult(1, intent);
                    ((Activity) context).finish();
                } else if (flag == 2) {
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("accessType", lipTrees.getTREEID() + "");
                    context.startActivity(intent);//带data跳转
                    ((Activity) context).finish();
                }
                // A title tap with flag 0, 1 or 2 always finishes the activity, so with those
                // flags every recorded dialog is dismissed here.
                if (((Activity) context).isFinishing()) for (AlertDialog d : dialogs) d.dismiss();
            }
        });
        builder.setCustomTitle(tv);
        // Cancel closes only this dialog, leaving the lower levels open so the user can pick again
        // there.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() both displays the dialog and returns it, so each dialog is recorded as soon as it
        // appears.
        dialogs.add(builder.show());
    }

    /**
     * Holds one row's title and child grid and is stored as that row view's tag by getView.
     */
    static class ViewHolder {
        private TextView textView;
        private LineGridView gv_proposition;
    }
}
