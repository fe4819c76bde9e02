/*
 * Lists top-level question categories; each row shows its TREENAME and a LineGridView of its child
 * types through GridtypeAdapter. Tapping a grid cell either opens listdialog with that type's
 * children or, for a type with no children, starts ReleaseoneActivity with the type's TREEID.
 * listdialog branches the same way and calls itself, so the tree can be walked to any depth, one
 * dialog per level.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.ReleaseoneActivity;
import com.calletor.mobileclass.bean.TypeBean;
import com.calletor.mobileclass.view.LineGridView;

import java.util.ArrayList;

public class PropositiontypeAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<TypeBean.Object> typeBeens;
    private LayoutInflater layoutInflater;
    public PropositiontypeAdapter(Context context, ArrayList<TypeBean.Object> typeBeens) {
        this.context=context;
        this.typeBeens = typeBeens;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_propositiontype,null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_typename);
            holder.gv_proposition = (LineGridView) convertView.findViewById(R.id.gv_proposition);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(typeBeens.get(position).getTREENAME());
        final ArrayList<TypeBean.LipTrees> gridTypes=typeBeens.get(position).getLipTrees();
        // A new GridtypeAdapter is made on every bind because a recycled grid must show this
        // position's children.
        final GridtypeAdapter gridtypeAdapter=new GridtypeAdapter(context,gridTypes);
        holder.gv_proposition.setAdapter(gridtypeAdapter);
        // The listener is replaced on each bind, so Lposition always indexes the child list of the
        // row currently shown.
        holder.gv_proposition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int Lposition, long l) {
                // A child whose LipTrees list is empty is a leaf. For example, a cell whose
                // LipTrees holds three entries opens a three-item dialog instead of the release
                // screen.
                if(gridTypes.get(Lposition).getLipTrees().size()!=0){
                    listdialog(gridTypes.get(Lposition));
                }else {
                    Intent intent = new Intent(context,ReleaseoneActivity.class);
                    // Sent as a String, as the dialog path does: ReleaseoneActivity reads it with
                    // getStringExtra.
                    intent.putExtra("type",gridTypes.get(Lposition).getTREEID()+"");
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a dialog titled with the node's name that lists its children through TypeListAdapter.
     * Picking a child that has children calls listdialog again and opens another dialog over this
     * one, because no dialog is dismissed on item click. Picking a leaf starts ReleaseoneActivity.
     * The cancel button dismisses only its own dialog.
     */
    private void listdialog(final TypeBean.LipTrees lipTrees) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list,null);
        ListView listView= (ListView) view.findViewById(R.id.list_type);
        final TypeListAdapter typeListAdapter=new TypeListAdapter(context,lipTrees.getLipTrees());
        listView.setAdapter(typeListAdapter);
        // Lposition indexes lipTrees.getLipTrees(), the same list given to TypeListAdapter, so the
        // click lookup matches the order of the shown items.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int Lposition, long l) {
                if(lipTrees.getLipTrees().get(Lposition).getLipTrees().size()!=0){
                    listdialog(lipTrees.getLipTrees().get(Lposition));
                }else {
                    Intent intent = new Intent(context,ReleaseoneActivity.class);
                    intent.putExtra("type",lipTrees.getLipTrees().get(Lposition).getTREEID()+"");
                    context.startActivity(intent);
                }
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(lipTrees.getTREENAME());
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    static class ViewHolder{
        private TextView textView;
        private LineGridView gv_proposition;
    }
}
