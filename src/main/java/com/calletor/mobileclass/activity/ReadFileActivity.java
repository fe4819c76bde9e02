/*
 * Previews an Office file from the "url" extra. xUtils downloads it into the cache as "readfile",
 * then readText opens it as a zip and pulls the text out of the Word body, the Excel shared
 * strings or the PowerPoint slide parts. Blank text means none of those parts was readable, and a
 * toast says the format is unsupported. Download errors clear the view and show a failure toast.
 */
package com.calletor.mobileclass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.utils.ToastUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 预览 Office 文件（extra "url"）：下载到缓存后显示其中的文字（docx、xlsx、pptx）
 */
public class ReadFileActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readfile);
        findViewById(R.id.img_back).setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tv_title)).setText(url.substring(url.lastIndexOf("/") + 1));
        RequestParams params = new RequestParams(url);
        // Every download goes to the same cache path, so each preview replaces the file from the
        // previous one.
        params.setSaveFilePath(new File(getCacheDir(), "readfile").getAbsolutePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                String text = readText(result);
                // trim also catches parts that held only spaces or line breaks, not just a
                // zero-length result.
                if (text.trim().length() == 0) {
                    tv_content.setText("");
                    ToastUtil.show("暂不支持该格式文件预览！");
                } else {
                    tv_content.setText(text);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                tv_content.setText("");
                ToastUtil.show("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //取出正文、幻灯片或表格共享字符串中的文字，段落换行；非 Office Open XML 文件得到空串
    private static String readText(File file) {
        StringBuilder text = new StringBuilder();
        // A file that is not a zip makes the ZipFile constructor throw. The catch only logs it,
        // and an empty string is returned.
        try (ZipFile zip = new ZipFile(file)) {
            List<String> names = new ArrayList<>();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (name.equals("word/document.xml") || name.equals("xl/sharedStrings.xml") || name.matches("ppt/slides/slide\\d+\\.xml")) {
                    names.add(name);
                }
            }
            // Sorting makes the order of the parts independent of how the entries are stored in
            // the zip.
            Collections.sort(names);
            for (String name : names) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(zip.getInputStream(zip.getEntry(name)), "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.TEXT) {
                        text.append(parser.getText());
                    } else if (event == XmlPullParser.END_TAG && (parser.getName().endsWith(":p") || parser.getName().equals("si"))) {
                        text.append('\n');
                    }
                }
            }
        } catch (Exception e) {
            // A failure midway keeps the text already collected, so a partly read file still shows
            // what came before the error.
            e.printStackTrace();
        }
        return text.toString();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
