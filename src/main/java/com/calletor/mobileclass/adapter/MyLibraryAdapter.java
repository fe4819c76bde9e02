/*
 * Binds a list of documents to rows of the item_data layout, showing each file's name, its
 * file-type text and an icon chosen from the extension of its path. getView reuses rows through
 * ViewHolder tags and hides the collect icon. It also wires the download icon so that tapping it
 * queues the file in DownloadManager under the MobileClass folder of SDpath. The context passed in
 * must be an Activity whose application is MyApplication, because the click handler casts to both.
 */
package com.calletor.mobileclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.MyDocBean;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.download.DownloadManager;

import java.util.ArrayList;

import org.xutils.ex.DbException;
import org.xutils.x;

public class MyLibraryAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    private ArrayList<MyDocBean.Lists> documents;
    private Context context;
    public MyLibraryAdapter(ArrayList<MyDocBean.Lists> documents, Context context) {
        this.documents = documents;
        this.context=context;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_data, null);
            holder = new ViewHolder();
            holder.tv_FILENAME = (TextView) convertView.findViewById(R.id.tv_FILENAME);
            holder.tv_SCSJ = (TextView) convertView.findViewById(R.id.tv_SCSJ);
            holder.img_type= (ImageView) convertView.findViewById(R.id.img_type);
            holder.img_collect= (ImageView) convertView.findViewById(R.id.img_collect);
            holder.img_download= (ImageView) convertView.findViewById(R.id.img_download);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups on later binds.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyDocBean.Lists list=documents.get(position);
        holder.tv_FILENAME.setText(list.getC_FILENAME());
        holder.tv_SCSJ.setText(list.getC_FILETYPE());
        // Extension taken from the last dot, dot included, e.g. "a/b.pdf" gives ".pdf". A path
        // with no dot gets an empty type.
        int dotIndex=list.getC_FILEPATH().lastIndexOf(".");
        String type=dotIndex>=0?list.getC_FILEPATH().substring(dotIndex):"";
        checktype(type,holder.img_type);
        // The click listener captures these final copies, so they hold this position's values at
        // bind time; a recycled row gets a new listener on its next bind.
        final String label=list.getC_FILENAME();
        final String finalUrl = list.getC_FILEPATH();
        final String finalType = type;
        // This is set on every bind, not only at inflation, so a recycled row never shows the
        // collect icon.
        holder.img_collect.setVisibility(View.INVISIBLE);
        holder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity=(Activity)context;
                MyApplication myApplication=(MyApplication)activity.getApplication();
                // A download starts if MyApplication.isNetwork() returns true or SysUtils.isWifi
                // reports Wi-Fi. Otherwise a toast asks the user to allow mobile-network downloads
                // in settings.
                if(myApplication.isNetwork()| SysUtils.isWifi(context)){
                    try {
                        // The target is SDpath + "/MobileClass/" + the sanitized label and
                        // extension. For example, the label "Unit 1/Notes" with ".pdf" becomes
                        // ".../MobileClass/Unit 1_Notes.pdf". If startDownload throws DbException,
                        // only the stack trace is printed and no toast appears.
                        DownloadManager.getInstance().startDownload(finalUrl,
                                label,SysUtils.SDpath()+"/MobileClass/"+toFileName(label+ finalType),true,false,null);
                        Toast.makeText(x.app(),"已添加下载",Toast.LENGTH_SHORT).show();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(x.app(),"请在设置中打开允许3G网络下载",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder{
        private TextView tv_FILENAME;
        private TextView tv_SCSJ;
        private ImageView img_type,img_collect,img_download;
    }
    /**
     * Forward and back slashes become underscores, so a label cannot add directory levels to the
     * target path. For example, "a\b/c.doc" gives "a_b_c.doc".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }
    /**
     * The match ignores case, so ".DOCX" still gets the Word icon. An empty or unknown type, such
     * as the one from a path with no dot, falls through to ico_other.
     */
    private void checktype(String type, ImageView img_type) {
        if(type.equalsIgnoreCase(".doc")||type.equalsIgnoreCase(".docx")){
            img_type.setImageResource(R.drawable.ico_word);
        }else if(type.equalsIgnoreCase(".ppt")||type.equalsIgnoreCase(".pptx")){
            img_type.setImageResource(R.drawable.ico_ppt);
        }else if(type.equalsIgnoreCase(".xls")||type.equalsIgnoreCase(".xlsx")){
            img_type.setImageResource(R.drawable.ico_xls);
        }else if(type.equalsIgnoreCase(".pdf")){
            img_type.setImageResource(R.drawable.ico_pdf);
        }else {
            img_type.setImageResource(R.drawable.ico_other);
        }
    }
}
