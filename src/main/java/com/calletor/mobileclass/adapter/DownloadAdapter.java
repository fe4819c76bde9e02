/*
 * Lists the download tasks held by a DownloadManager as rows showing a name, a file-type icon, a
 * progress ring and a state button. getView binds each row to a DownloadItemViewHolder, which is
 * also passed to the manager as the download callback, so each waiting, started, loading, success,
 * error or cancel event redraws the row through refresh. Tapping the state area stops or restarts
 * the task, or, once it has finished, offers to open the file in a local app or preview it in the
 * app. Tapping the item area deletes the saved file, removes the task and reloads the list.
 */
package com.calletor.mobileclass.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.activity.PDFViewActivity;
import com.calletor.mobileclass.activity.ReadFileActivity;
import com.calletor.mobileclass.utils.Myintent;
import com.calletor.mobileclass.utils.ToastUtil;
import com.calletor.mobileclass.utils.download.DownloadInfo;
import com.calletor.mobileclass.utils.download.DownloadManager;
import com.calletor.mobileclass.utils.download.DownloadState;
import com.calletor.mobileclass.utils.download.DownloadViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 内容摘要:下载
 */
@SuppressWarnings("ALL")
public class DownloadAdapter extends BaseAdapter {

    /**
     * Supplies the row count, the DownloadInfo for each position, and the start, stop and remove
     * operations; getCount treats a null manager as an empty list.
     */
    private DownloadManager downloadManager;
    private LayoutInflater layoutInflater;
    /**
     * Used for toasts, to build the dialog for finished tasks, and to start the open and preview
     * activities that dialog offers.
     */
    private Context context;

    public DownloadAdapter(Context context, DownloadManager downloadManager) {
        this.context = context;
        this.downloadManager = downloadManager;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return downloadManager == null ? 0 : downloadManager.getDownloadListCount();
    }

    @Override
    public Object getItem(int i) {
        return downloadManager.getDownloadInfo(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so a row's id shifts when a task before it is removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DownloadItemViewHolder holder = null;
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(i);
        // A new row gets a holder bound to this position's task. A recycled row reuses the holder
        // stored in its tag and rebinds it through update, which also redraws it.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_download, null);
            holder = new DownloadItemViewHolder(convertView, downloadInfo);
            // img_type has no injection annotation, so it is looked up here after the holder is
            // built; refresh never reads it.
            holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
            convertView.setTag(holder);
            holder.refresh();
        } else {
            holder = (DownloadItemViewHolder) convertView.getTag();
            holder.update(downloadInfo);
        }

        // Each time a row is drawn for a task whose state value is below FINISHED's, the task goes
        // back to startDownload with this row's holder as the callback. A DbException only shows a
        // toast; finished tasks are not restarted.
        if (downloadInfo.getState().value() < DownloadState.FINISHED.value()) {
            try {
                downloadManager.startDownload(
                        downloadInfo.getUrl(),
                        downloadInfo.getLabel(),
                        downloadInfo.getFileSavePath(),
                        downloadInfo.isAutoResume(),
                        downloadInfo.isAutoRename(),
                        holder
                );
            } catch (DbException ex) {
                Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
            }
        }
        // The type is the text after the last dot, compared ignoring case. "/files/Report.DOCX"
        // gives "DOCX" and the Word icon. A path with no dot makes lastIndexOf return -1, so
        // substring starts at 0, the whole path is compared, and the generic icon is shown.
        String type = downloadInfo.getFileSavePath().substring(downloadInfo.getFileSavePath().lastIndexOf(".") + 1);
        if (type.equalsIgnoreCase("doc")) {
            holder.img_type.setImageResource(R.drawable.ico_word);
        } else if (type.equalsIgnoreCase("docx")) {
            holder.img_type.setImageResource(R.drawable.ico_word);
        } else if (type.equalsIgnoreCase("xlsx")) {
            holder.img_type.setImageResource(R.drawable.ico_xls);
        } else if (type.equalsIgnoreCase("pptx")) {
            holder.img_type.setImageResource(R.drawable.ico_ppt);
        } else if (type.equalsIgnoreCase("pdf")) {
            holder.img_type.setImageResource(R.drawable.ico_pdf);
        } else if (type.equalsIgnoreCase("xls")) {
            holder.img_type.setImageResource(R.drawable.ico_xls);
        } else if (type.equalsIgnoreCase("ppt")) {
            holder.img_type.setImageResource(R.drawable.ico_ppt);
        }else {
            holder.img_type.setImageResource(R.drawable.ico_other);
        }
        return convertView;
    }

    /**
     * Deletes the file if it exists and ignores the boolean that delete returns; a file that is
     * already gone only produces a short toast.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        } else {
            Toast.makeText(context, "文件已不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves as both the row's view holder and its task's download callback. downloadInfo is the
     * task it is currently bound to, and update replaces it when the row is recycled.
     */
    public class DownloadItemViewHolder extends DownloadViewHolder {

        @ViewInject(R.id.tv_name)
        TextView label;
        @ViewInject(R.id.donut_progress)
        DonutProgress progressBar;
        @ViewInject(R.id.fl_state)
        FrameLayout fl_state;
        @ViewInject(R.id.tv_state)
        TextView tv_state;
        @ViewInject(R.id.tv_item)
        LinearLayout tv_item;
        ImageView img_type;
        public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            refresh();
        }

        @Event(value = R.id.fl_state)
        private void toggleEvent(View view) {
            // A tap acts on the task's current state and matches the label that refresh shows:
            // stop while waiting or started, start after an error or a stop.
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    Toast.makeText(x.app(), "正在停止任务", Toast.LENGTH_LONG).show();
                    downloadManager.stopDownload(downloadInfo);
                    break;
                case ERROR:
                case STOPPED:
                    Toast.makeText(x.app(), "正在开始任务", Toast.LENGTH_LONG).show();
                    try {
                        // Passing this holder routes the restarted task's progress events back to
                        // this row.
                        downloadManager.startDownload(
                                downloadInfo.getUrl(),
                                downloadInfo.getLabel(),
                                downloadInfo.getFileSavePath(),
                                downloadInfo.isAutoResume(),
                                downloadInfo.isAutoRename(),
                                DownloadItemViewHolder.this
                        );
                    } catch (DbException ex) {
                        Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case FINISHED:
                    // The extension is taken the same way as in getView; it is final because both
                    // dialog listeners read it after this method returns.
                    final String type = downloadInfo.getFileSavePath().substring(downloadInfo.getFileSavePath().lastIndexOf(".") + 1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("请选择打开方式");
                    // Local open hands the saved file to an intent that Myintent builds for the
                    // type. Any exception while building or starting it, such as no installed app
                    // that handles the type, ends in a short toast rather than a crash.
                    builder.setPositiveButton("本地打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                if (type.equalsIgnoreCase("doc")) {
                                    context.startActivity(Myintent.getWordFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("docx")) {
                                    context.startActivity(Myintent.getWordFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("xlsx")) {
                                    context.startActivity(Myintent.getExcelFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("pptx")) {
                                    context.startActivity(Myintent.getPptFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("pdf")) {
                                    context.startActivity(Myintent.getPdfFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("xls")) {
                                    context.startActivity(Myintent.getExcelFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("ppt")) {
                                    context.startActivity(Myintent.getPptFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("txt")) {
                                   context.startActivity(Myintent.getTextFileIntent(downloadInfo.getFileSavePath(),true));
                                } else if (type.equalsIgnoreCase("mp4")) {
                                    context.startActivity(Myintent.getVideoFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("jpg")) {
                                    context.startActivity(Myintent.getImageFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("png")) {
                                    context.startActivity(Myintent.getImageFileIntent(downloadInfo.getFileSavePath()));
                                } else if (type.equalsIgnoreCase("mp3")) {
                                    context.startActivity(Myintent.getAudioFileIntent(downloadInfo.getFileSavePath()));
                                }else {
                                    Toast.makeText(context, "暂不支持此文件格式", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "未找到支持此格式应用", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Preview of Word, Excel and PowerPoint types sends the task's remote URL to
                    // ReadFileActivity under "url". PDF sends the local save path to
                    // PDFViewActivity under "path". Text, video, image and audio types, which
                    // local open accepts, have no preview.
                    builder.setNegativeButton("预览文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (type.equalsIgnoreCase("doc")) {
                                Intent intent = new Intent(context, ReadFileActivity.class);
                                intent.putExtra("url", downloadInfo.getUrl());
                                context.startActivity(intent);

                            } else if (type.equalsIgnoreCase("docx")) {
                                Intent intent = new Intent(context, ReadFileActivity.class);
                                intent.putExtra("url", downloadInfo.getUrl());
                                context.startActivity(intent);
                            } else if (type.equalsIgnoreCase("xlsx")) {
                                Intent intent = new Intent(context, ReadFileActivity.class);
                                intent.putExtra("url", downloadInfo.getUrl());
                                context.startActivity(intent);
                            } else if (type.equalsIgnoreCase("pptx")) {
                                Intent intent = new Intent(context, ReadFileActivity.class);
                                intent.putExtra("url", downloadInfo.getUrl());
                                context.startActivity(intent);
                            } else if (type.equalsIgnoreCase("pdf")) {
                                Intent intent = new Intent(context, PDFViewActivity.class);
                                intent.putExtra("path", downloadInfo.getFileSavePath());
                                context.startActivity(intent);
                            } else if (type.equalsIgnoreCase("xls")) {
                                Intent intent = new Intent(context, ReadFileActivity.class);
                                intent.putExtra("url", downloadInfo.getUrl());
                                context.startActivity(intent);
                            } else if (type.equalsIgnoreCase("ppt")) {
                                Intent intent = new Intent(context, ReadFileActivity.class);
                                intent.putExtra("url", downloadInfo.getUrl());
                                context.startActivity(intent);
                            } else {
                                ToastUtil.show("暂不支持该格式文件预览！");
                            }
                        }
                    });
                    builder.show();
                    break;
                // In any other state a tap does nothing.
                default:
                    break;
            }
        }

        /**
         * The saved file is deleted before the task record is removed. notifyDataSetChanged then
         * redraws the list, so getCount and the positions reflect the removal. If removeDownload
         * throws a DbException, the file is already gone and only a toast follows.
         */
        @Event(value = R.id.tv_item)
        private void removeEvent(View view) {
            try {
                deleteFile(new File(downloadInfo.getFileSavePath()));
                downloadManager.removeDownload(downloadInfo);
                notifyDataSetChanged();
            } catch (DbException ex) {
                Toast.makeText(x.app(), "移除任务失败", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Rebinds a recycled row to another task and redraws it at once, so no label or progress
         * from the previous task stays visible.
         */
        @Override
        public void update(DownloadInfo downloadInfo) {
            super.update(downloadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            refresh();
        }

        /**
         * Like the other callbacks, this redraws from downloadInfo, so total and current are not
         * read; the ring shows whatever getProgress reports.
         */
        @Override
        public void onLoading(long total, long current) {
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();
        }

        /**
         * Redraws the row from downloadInfo alone. It sets each view it touches every time,
         * because a recycled row may still hold another task's values.
         */
        public void refresh() {
            label.setText(downloadInfo.getLabel());
            // The state's text (DownloadState.toString) is written first and then overwritten for
            // every case except FINISHED, where it stays visible.
            tv_state.setText(downloadInfo.getState().toString());
            progressBar.setProgress(downloadInfo.getProgress());
            // Shown again here because a recycled row may come from a finished item, which hid it.
            progressBar.setVisibility(View.VISIBLE);
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    // The button text names the action a tap will take.
                    tv_state.setText(x.app().getString(R.string.stop));
                    break;
                case ERROR:
                case STOPPED:
                    tv_state.setText(x.app().getString(R.string.start));
                    break;
                // Finished rows hide the progress ring and keep the state area visible, so that
                // tapping it offers to open or preview the file.
                case FINISHED:
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                    fl_state.setVisibility(View.VISIBLE);

                    break;
                default:
                    // Any other state also shows the start label.
                    tv_state.setText(x.app().getString(R.string.start));
                    break;
            }
        }
    }
}
