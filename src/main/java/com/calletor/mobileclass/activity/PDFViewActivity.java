/*
 * Renders a local PDF named by the "path" extra. PdfRenderer draws each page into a white bitmap
 * scaled to the screen width, and the bitmap is added to ll_pages as an ImageView. All pages
 * render at once on the main thread inside onCreate. A failure keeps the pages already added and
 * shows a toast.
 */
package com.calletor.mobileclass.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletor.mobileclass.R;
import com.calletor.mobileclass.utils.ToastUtil;

import java.io.File;

/**
 * 预览本地 PDF（extra "path"）：逐页画成图片
 */
public class PDFViewActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        findViewById(R.id.img_back).setOnClickListener(this);
        File file = new File(getIntent().getStringExtra("path"));
        ((TextView) findViewById(R.id.tv_title)).setText(file.getName());
        LinearLayout ll_pages = (LinearLayout) findViewById(R.id.ll_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        // try-with-resources closes the renderer even when a page fails, and closing the renderer
        // also closes the file descriptor it was given.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows one open page at a time, so the inner try closes each page
                // before the next openPage.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio in integer maths. For example, a
                    // 595x842 page on a 1080-pixel-wide screen gives 1080*842/595 = 1528 pixels.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // render leaves uncovered pixels transparent, so the bitmap is filled white
                    // first to give each page a paper background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setPadding(0, 0, 0, 4);
                    imageView.setImageBitmap(bitmap);
                    ll_pages.addView(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("文件打开失败");
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
