/*
 * Shows the user's favourited documents, each with its name, modified date, type icon, a collect
 * icon and a download icon, and offers a preview when a row is tapped. Tapping the collect icon
 * calls cancelCollect, which sends userid and docid to BaseUrl.delfav, DES-decodes the reply and
 * parses it with Gson. On success it adds the DOCID to removed and rebinds. getView reads removed
 * on every bind to pick the collect icon, so that set carries each removal from the network
 * callback back into the rows. The context must be an Activity whose application is MyApplication,
 * because the download handler casts to both.
 */
package com.calletor.mobileclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.ReadFileActivity;
import com.calletor.mobileclass.bean.MyColloecLibraryBean;
import com.calletor.mobileclass.bean.StringBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.utils.download.DownloadManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyLibraryCollectAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * The adapter reads this list by index and never adds or removes entries, so a document whose
     * favourite was cancelled keeps its position.
     */
    private ArrayList<MyColloecLibraryBean.Lists> documents;
    private Context context;
    // DOCIDs whose favourite was removed here; their rows stay and show the uncollected icon.
    private HashSet<String> removed = new HashSet<>();
    public MyLibraryCollectAdapter(ArrayList<MyColloecLibraryBean.Lists> documents, Context context) {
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
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners created below can read this item when they are clicked.
        final MyColloecLibraryBean.Lists list=documents.get(position);
        holder.tv_FILENAME.setText(list.getC_FILENAME());
        holder.tv_SCSJ.setText(list.getMODIFIEDDATE());
        // a path without an extension gets an empty type
        int dotIndex=list.getC_FILEPATH().lastIndexOf(".");
        String type=dotIndex>=0?list.getC_FILEPATH().substring(dotIndex):"";
        checktype(type,holder.img_type);
        final String label=list.getC_FILENAME();
        final String finalUrl = list.getC_FILEPATH();
        final String finalType = type;
        // The holder is shared with whatever item a recycled row shows later, so the reply does not
        // touch its icon; it marks the item in removed and rebinds the list.
        final ViewHolder finalHolder = holder;
        // Set on every bind from removed, because a recycled view may show another item's icon.
        holder.img_collect.setImageResource(removed.contains(list.getDOCID()+"") ? R.drawable.ic_collection : R.drawable.ic_collectioned);
        // The DOCID is passed in the same string form that removed is checked with above, so the
        // lookup matches what the callback adds. Tapping the icon of a row already marked removed
        // sends the request again, and the set ignores the duplicate id.
        holder.img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCollect(list.getDOCID()+"", finalHolder.img_collect);
            }
        });
        // Downloads need isNetwork() or Wi-Fi. The file goes to SDpath + "/MobileClass/" + the
        // label and extension with slashes replaced by underscores. A DbException only prints its
        // stack trace, with no toast.
        holder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity=(Activity)context;
                MyApplication myApplication=(MyApplication)activity.getApplication();
                if(myApplication.isNetwork()| SysUtils.isWifi(context)){
                    try {
                        //完整的下载地址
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
        // The row listener is replaced on each bind, so a recycled row opens the dialog for the
        // item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("请选择打开方式");
                // This is the dialog's only button. The branch below uses the extension captured
                // when the row was bound.
                builder.setNegativeButton("预览文件", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Six Office extensions, matched without regard to case, open
                        // ReadFileActivity with the file path in the "url" extra. ".pdf" has its
                        // own icon in checktype but reaches the unsupported-format toast here, as
                        // do empty and unknown types.
                        if(finalType.equalsIgnoreCase(".doc")){
                            Intent intent = new Intent(context, ReadFileActivity.class);
                            intent.putExtra("url", list.getC_FILEPATH());
                            context.startActivity(intent);
                        }else if(finalType.equalsIgnoreCase(".docx")){
                            Intent intent = new Intent(context, ReadFileActivity.class);
                            intent.putExtra("url", list.getC_FILEPATH());
                            context.startActivity(intent);
                        }else if(finalType.equalsIgnoreCase(".xlsx")){
                            Intent intent = new Intent(context, ReadFileActivity.class);
                            intent.putExtra("url", list.getC_FILEPATH());
                            context.startActivity(intent);
                        }else if(finalType.equalsIgnoreCase(".pptx")){
                            Intent intent = new Intent(context, ReadFileActivity.class);
                            intent.putExtra("url", list.getC_FILEPATH());
                            context.startActivity(intent);
                        }else if(finalType.equalsIgnoreCase(".xls")){
                            Intent intent = new Intent(context, ReadFileActivity.class);
                            intent.putExtra("url", list.getC_FILEPATH());
                            context.startActivity(intent);
                        }else if(finalType.equalsIgnoreCase(".ppt")){
                            Intent intent = new Intent(context, ReadFileActivity.class);
                            intent.putExtra("url", list.getC_FILEPATH());
                            context.startActivity(intent);
                        }else {
                            ToastUtil.show("暂不支持该格式文件预览！");
                        }
                    }
                });
                builder.show();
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
     * Underscores replace slashes so the label stays a single path segment; "x/y.ppt" becomes
     * "x_y.ppt".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }
    /**
     * Case-insensitive mapping from extension to icon; anything unmatched, including an empty
     * type, gets ico_other.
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

    /**
     * Posts to the delete-favourite URL. The row stays in the list after success; only its icon
     * changes.
     */
    private void cancelCollect(String c_RESOURSEID, final ImageView img_collect) {
        // USERID is read through getLoginBean().getObject(), so a user must be logged in before
        // the collect icon is tapped. Both parameters are sent as strings.
        RequestParams params = new RequestParams(BaseUrl.delfav);
        params.addBodyParameter("userid", "" + MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        params.addBodyParameter("docid", ""+ c_RESOURSEID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If decoding throws, the trace is printed and the undecoded text is passed to
                    // Gson unchanged.
                    result = DesUtils.desDecode(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson=new Gson();
                StringBean judgeBean=gson.fromJson(result,StringBean.class);
                // Only two codes are handled. "000000" marks the id as removed. "100003" shows a
                // failure toast and rebinds without marking it. Any other code leaves the list as
                // it was and shows no message.
                switch (judgeBean.getResultCode()){
                    case "000000":
                        ToastUtil.show("已取消搜藏");
                        removed.add(c_RESOURSEID);
                        // notifyDataSetChanged runs getView again for the visible rows, which read
                        // removed and switch this row to the uncollected icon.
                        notifyDataSetChanged();
                        break;
                    case "100003":
                        ToastUtil.show("取消搜藏失败");
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // removed is left untouched, so the row keeps the collected icon after a failed
                // request.
                Toast.makeText(context, "操作失败",Toast.LENGTH_SHORT).show();
            }

            // Nothing changes before the reply arrives, so cancellation and completion need no
            // cleanup.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
