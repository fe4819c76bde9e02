/*
 * Lists library documents with one row per entry: the file name, a type label, an icon chosen by
 * the file path's extension, a favourite marker and a download button. Tapping the favourite icon
 * sends the user id and document id to the collect endpoint. On a success or already-collected
 * code, that row's icon switches to the collected image. Tapping download first checks the network
 * setting, then builds a save path under the MobileClass folder from the file name plus the
 * extension. It refuses any path that resolves outside that folder, and otherwise hands the URL to
 * the shared DownloadManager.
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
import com.calletor.mobileclass.bean.LibraryBean;
import com.calletor.mobileclass.bean.StringBean;
import com.calletor.mobileclass.utils.BaseUrl;
import com.calletor.mobileclass.utils.DesUtils;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.utils.download.DownloadManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LibraryAdapter extends BaseAdapter {
    /**
     * Rows in display order, held as the caller's list.
     */
    private ArrayList<LibraryBean.Lists> documents;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Caches a row's five child views in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        private TextView tv_FILENAME;
        private TextView tv_SCSJ;
        private ImageView img_type;
        private ImageView img_collect;
        private ImageView img_download;
    }
    public LibraryAdapter(ArrayList<LibraryBean.Lists> documents, Context context){
        this.documents=documents;
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_data , null);
            holder = new ViewHolder();
            holder.tv_FILENAME = (TextView) convertView.findViewById(R.id.tv_FILENAME);
            holder.tv_SCSJ = (TextView) convertView.findViewById(R.id.tv_SCSJ);
            holder.img_type= (ImageView) convertView.findViewById(R.id.img_type);
            holder.img_collect=(ImageView)convertView.findViewById(R.id.img_collect);
            holder.img_download=(ImageView)convertView.findViewById(R.id.img_download) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry for this position feeds the text, the icon and both click handlers.
        final LibraryBean.Lists list=documents.get(position);
        holder.tv_FILENAME.setText(list.getC_FILENAME());
        holder.tv_SCSJ.setText(list.getC_FILETYPE());
        // The extension is taken from the last dot in the path; for example, "files/report.v2.PDF"
        // gives ".PDF", which checktype maps to the PDF icon. A path such as "a.b/readme" gives
        // ".b/readme", which falls to the generic icon.
        int dotIndex = list.getC_FILEPATH().lastIndexOf(".");
        // a path without an extension gets an empty type
        String type = dotIndex >= 0 ? list.getC_FILEPATH().substring(dotIndex) : "";
        checktype(type, holder.img_type);
        // Final copies let the click listeners below capture this row's values.
        final String label = list.getC_FILENAME();
        final String finalUrl = list.getC_FILEPATH();
        final String finalType = type;
        // The favourite icon is set on every bind in both branches, so a recycled row never keeps
        // the previous entry's state.
        if(list.getISFAV()>0){
            holder.img_collect.setImageResource(R.drawable.ic_collectioned);
        }else{
            holder.img_collect.setImageResource(R.drawable.ic_collection);
        }
        holder.img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The document id is sent as text, and the request callback updates this row's
                // icon once it returns.
                collect(list.getDOCID()+"",holder.img_collect);
            }
        });
        holder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting assumes the adapter was built with an Activity context; any other
                // context throws ClassCastException here.
                Activity activity=(Activity)context;
                MyApplication myApplication=(MyApplication) activity.getApplication();
                // The non-short-circuit | evaluates both checks, and a download goes ahead when
                // either the app's network flag or the Wi-Fi check is true.
                if (myApplication.isNetwork()|SysUtils.isWifi(context)){//当前连接的网络如果是wifi，有设置为wifi也能下载
                    String downloadDir = SysUtils.SDpath()+"/MobileClass/";
                    // For example, the label "Tax guide" with type ".pdf" gives downloadDir + "Tax
                    // guide.pdf".
                    String savePath = downloadDir + label + finalType;
                    // A label containing path parts such as "../" can resolve outside the download
                    // folder; such a path is refused with a failure message and nothing is queued.
                    if (!isInsideFolder(new File(downloadDir), new File(savePath))) {
                        Toast.makeText(x.app(), "操作失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // The "added" message appears only if queuing does not throw; a
                        // DbException is printed and no message is shown.
                        DownloadManager.getInstance().startDownload(
                                finalUrl,
                                label,
                                savePath,
                                true,
                                false,
                                null
                        );
                        Toast.makeText(x.app(), "已添加下载", Toast.LENGTH_SHORT).show();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(x.app(), "请在设置中打开允许3G网络下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }
    /**
     * Compares canonical paths so that "..", "." and symbolic links are resolved before the check.
     * The separator is appended so that a sibling such as "/sd/MobileClassX/f" does not pass as
     * inside "/sd/MobileClass". If either path cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
    //判断文件类型
    private void checktype(String type, ImageView imageView) {
        // Comparisons ignore case, so ".DOCX" and ".docx" get the same icon; an empty type or any
        // unlisted extension gets the generic icon.
        if (type.equalsIgnoreCase(".doc") || type.equalsIgnoreCase(".docx")) {
            imageView.setImageResource(R.drawable.ico_word);
        } else if (type.equalsIgnoreCase(".ppt") || type.equalsIgnoreCase(".pptx")) {
            imageView.setImageResource(R.drawable.ico_ppt);
        } else if (type.equalsIgnoreCase(".xls") || type.equalsIgnoreCase(".xlsx")) {
            imageView.setImageResource(R.drawable.ico_xls);
        } else if (type.equalsIgnoreCase(".pdf")) {
            imageView.setImageResource(R.drawable.ico_pdf);
        } else {
            imageView.setImageResource(R.drawable.ico_other);
        }
    }
    /**
     * Sends the current user id and the document id to the collect endpoint and, on a recognised
     * reply, marks the given icon as collected.
     */
    private void collect(String c_RESOURSEID,final ImageView imageView){
        RequestParams params = new RequestParams(BaseUrl.collect);
        params.addBodyParameter("userid", MyApplication.getInstance().getLoginBean().getObject().getUSERID()+"");
        params.addBodyParameter("docid",c_RESOURSEID+"");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            result = DesUtils.desDecode(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        StringBean judgeBean = gson.fromJson(result, StringBean.class);
                        // Both "000000" (newly collected) and "100003" (already collected) end
                        // with the collected icon; any other code changes nothing and shows no
                        // message.
                        switch (judgeBean.getResultCode()) {
                            case "000000":
                                ToastUtil.show("收藏成功");
                                imageView.setImageResource(R.drawable.ic_collectioned);
                                break;
                            case "100003":
                                ToastUtil.show("已经收藏过该文件");
                                imageView.setImageResource(R.drawable.ic_collectioned);
                                break;
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A request failure leaves the icon as it was and only shows a failure
                        // message.
                        Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
    }
}
