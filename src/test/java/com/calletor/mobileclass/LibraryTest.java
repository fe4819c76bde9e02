/*
 * Checks the document library screens against the test backend. This covers the library list with
 * its paging, sorting and category filter, the main screen's library tab, the user's documents and
 * favourites, favouriting and unfavouriting, preview, and the download manager's start, stop,
 * restart, open and remove paths. Static helpers count list rows without footers, find a row by
 * document name and rebuild it through the adapter, check name order, and locate a download task
 * in the shared DownloadManager by its save path. Some tests undo the backend rows or tasks they
 * add.
 */
package com.calletor.mobileclass;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calletor.mobileclass.activity.DownloadActivity;
import com.calletor.mobileclass.activity.LibraryActivity;
import com.calletor.mobileclass.activity.LibrarytypeActivity;
import com.calletor.mobileclass.activity.MainActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.MyLibraryActivity;
import com.calletor.mobileclass.activity.MyLibraryCollectActivity;
import com.calletor.mobileclass.activity.PDFViewActivity;
import com.calletor.mobileclass.activity.ReadFileActivity;
import com.calletor.mobileclass.adapter.MyLibraryAdapter;
import com.calletor.mobileclass.adapter.MyLibraryCollectAdapter;
import com.calletor.mobileclass.bean.LibraryBean;
import com.calletor.mobileclass.fagment.LibraryFragment;
import com.calletor.mobileclass.utils.SysUtils;
import com.calletor.mobileclass.utils.download.DownloadInfo;
import com.calletor.mobileclass.utils.download.DownloadManager;
import com.calletor.mobileclass.utils.download.DownloadState;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45-J50: the document library, favourites, downloads and preview. */
public class LibraryTest extends AppTest {

    /**
     * A ListView with footers wraps its adapter so that getCount includes them; subtracting the
     * footer count leaves only the data rows. For example, 21 entries with one footer count as 20.
     * A list with no adapter yet counts as 0.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The row of the document with this name, as the list shows it. */
    private static View row(ListView list, String name) {
        // getView with a null convertView builds a fresh row bound to that item, not the one on
        // screen, so clicks on it run the adapter's listeners for that document.
        for (int i = 0; i < count(list); i++) {
            if (((LibraryBean.Lists) list.getAdapter().getItem(i)).getC_FILENAME().equals(name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(name);
    }

    private static ListView library(LibraryActivity activity) {
        ListView list = activity.findViewById(R.id.lv_library);
        waitFor(() -> count(list) > 0);
        return list;
    }

    /**
     * True only when each name is strictly less than the one before, so equal neighbours fail; a
     * list of zero or one rows counts as descending.
     */
    private static boolean byNameDescending(ListView list) {
        for (int i = 1; i < count(list); i++) {
            if (name(list, i - 1).compareTo(name(list, i)) <= 0) {
                return false;
            }
        }
        return true;
    }

    private static String name(ListView list, int i) {
        return ((LibraryBean.Lists) list.getAdapter().getItem(i)).getC_FILENAME();
    }

    /** A tap on a download row; xUtils drops a click that comes within 300 ms of the one before. */
    private static void tap(View row, int id) throws InterruptedException {
        Thread.sleep(350);
        row.findViewById(id).performClick();
    }

    /**
     * Idling the main looper runs what the button click posted, so the following assertions see
     * the activity it started or the toast it showed.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void libraryPagesSortsAndNarrowsToACategory() throws Exception {
        login("zhangsan", "123456");
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        ListView list = library(activity);
        // The first page holds 20 documents; scrolling must bring the list to 23 and show the
        // loaded-all text.
        assertEquals(20, count(list));
        pageOn(activity.findViewById(R.id.nscroll), () -> count(list) == 23, "pageNum=3");
        assertEquals("已加载全部", ((TextView) activity.findViewById(R.id.tv_context)).getText().toString());

        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2, true);   // 按名称
        // Waits until the reloaded first page is back at 20 rows and also in descending name
        // order.
        waitFor(() -> count(list) == 20 && byNameDescending(list));
        settle(500);                                                     // the spinner asks a second time after its layout
        // The hot control then reorders the list, checked by the name of the first row.
        activity.findViewById(R.id.tv_hot).performClick();
        waitFor(() -> name(list, 0).equals("研发费用加计扣除"));       // most downloaded

        activity.findViewById(R.id.tv_more).performClick();
        // tv_more starts the category picker for a result; the test builds the picker from the
        // recorded request, since nothing is really launched.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        LibrarytypeActivity types = Robolectric.buildActivity(LibrarytypeActivity.class, request.intent).setup().get();
        ListView typeList = types.findViewById(R.id.lv_type);
        waitFor(() -> count(typeList) == 6);
        typeList.performItemClick(null, 1, 1);                          // 增值税
        // Picking row 1 must finish with RESULT_CODE and a back extra holding that category's id
        // as a long.
        assertEquals(LibraryActivity.RESULT_CODE, shadowOf(types).getResultCode());
        assertEquals(102L, shadowOf(types).getResultIntent().getLongExtra("back", 0));
        // Delivering the picker's result intent to the library makes it reload narrowed to
        // category 102, which is expected to hold 4 documents.
        shadowOf(activity).receiveResult(request.intent, 1, shadowOf(types).getResultIntent());
        waitFor(() -> count(list) == 4);
    }

    @Test
    public void libraryTabNarrowsToTheCategoryPicked() throws Exception {
        login("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the string with the tab's CharSequence text; unlike
            // HomeTest.tab, the loop keeps going after a match.
            if ("文库".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        View tab = null;
        // Keeps the view of the last LibraryFragment found among the attached fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof LibraryFragment ? f.getView() : tab;
        }
        ListView list = tab.findViewById(R.id.lv_library);
        waitFor(() -> count(list) == 20);
        pageOn(tab.findViewById(R.id.nscroll), () -> count(list) == 23, "pageNum=3");
        tab.findViewById(R.id.tv_more).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LibrarytypeActivity.class.getName(), request.intent.getComponent().getClassName());
        // The result is delivered directly with category 105, without running the picker activity.
        shadowOf(main).receiveResult(request.intent, LibraryActivity.RESULT_CODE, new Intent().putExtra("back", 105L));
        waitFor(() -> count(list) == 5);                               // 办税指南
    }

    @Test
    public void myDocumentsListTheUsersDocumentsAndDownloadOne() throws Exception {
        login("zhangsan", "123456");
        JsonArray more = new JsonArray();                               // every document once more: two pages
        for (JsonElement d : backend.table("libdocs")) {
            JsonObject f = new JsonObject();
            f.addProperty("userid", 1);
            // The DOCID of each document becomes the docid of a new favourite for user 1.
            f.add("docid", d.getAsJsonObject().get("DOCID"));
            more.add(f);
        }
        backend.table("libfavs").addAll(more);
        try {
            // Counts every favourite of user 1 after the additions; getAsString gives "1" for the
            // number 1 as well as for the string.
            int own = 0;
            for (JsonElement e : backend.table("libfavs")) {
                own += e.getAsJsonObject().get("userid").getAsString().equals("1") ? 1 : 0;
            }
            // Copied into a separate local because own is reassigned in the loop, and a lambda can
            // capture only effectively final variables.
            int expected = own;
            MyLibraryActivity mine = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
            ListView list = mine.findViewById(R.id.lv_library);
            waitFor(() -> count(list) == 20);
            // Clicking the download control on a fresh copy of the first row must queue a download
            // and show the toast at once.
            list.getAdapter().getView(0, null, list).findViewById(R.id.img_download).performClick();
            assertEquals("已添加下载", ShadowToast.getTextOfLatestToast());
            pageOn(mine.findViewById(R.id.nscroll), () -> count(list) == expected, "pageNum=3");
            // my favourites page the same list the same way
            MyLibraryCollectActivity collected = Robolectric.buildActivity(MyLibraryCollectActivity.class).setup().get();
            ListView list2 = collected.findViewById(R.id.lv_course);
            waitFor(() -> count(list2) == 20);
            pageOn(collected.findViewById(R.id.nscroll), () -> count(list2) == expected, "pageNum=3");
            // a document whose address has no extension lists too
            ArrayList<LibraryBean.Lists> plain = new ArrayList<>(Collections.singletonList(
                    new Gson().fromJson("{C_FILENAME:'说明',C_FILEPATH:'readme'}", LibraryBean.Lists.class)));
            // These only build the row views; the test passes as long as neither adapter throws on
            // a path with no extension.
            new MyLibraryAdapter(plain, mine).getView(0, null, list);
            new MyLibraryCollectAdapter(plain, collected).getView(0, null, list2);
        } finally {
            // Removes each added favourite again in finally, so the table is restored even when an
            // assertion fails.
            for (JsonElement f : more) {
                backend.table("libfavs").remove(f);
            }
        }
    }

    @Test
    public void favouriteOnceThenItListsUnderMyFavourites() throws Exception {
        login("lisi", "654321");
        View row = row(library(Robolectric.buildActivity(LibraryActivity.class).setup().get()), "税收征管法释义");
        row.findViewById(R.id.img_collect).performClick();
        waitForToast("收藏成功");
        row.findViewById(R.id.img_collect).performClick();
        waitForToast("已经收藏过该文件");

        // A fresh favourites screen for lisi is expected to list exactly the one document
        // favourited above.
        MyLibraryCollectActivity mine = Robolectric.buildActivity(MyLibraryCollectActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_course);
        waitFor(() -> count(list) == 1);
        assertEquals("税收征管法释义", name(list, 0));
    }

    @Test
    public void myFavouritesPreviewOfficeFilesAndTakeOff() throws Exception {
        login("zhangsan", "123456");
        MyLibraryCollectActivity mine = Robolectric.buildActivity(MyLibraryCollectActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_course);
        waitFor(() -> count(list) == 3);

        // A row click opens a dialog, and the negative button is the preview choice.
        row(list, "增值税一般纳税人申报指南").performClick();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);                  // 预览文件
        Intent preview = shadowOf(mine).getNextStartedActivity();
        assertEquals(ReadFileActivity.class.getName(), preview.getComponent().getClassName());
        ReadFileActivity read = Robolectric.buildActivity(ReadFileActivity.class, preview).setup().get();
        TextView content = read.findViewById(R.id.tv_content);
        // Waits because the reader's text appears later; the document's title must show up in it.
        waitFor(() -> content.getText().toString().contains("增值税一般纳税人申报指南"));

        // This document's format has no preview, so only a toast follows and no activity is
        // checked.
        row(list, "增值税发票管理办法").performClick();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("暂不支持该格式文件预览！", ShadowToast.getTextOfLatestToast());

        // The star is taken from one fresh row and clicked twice: the first click removes the
        // favourite, and the second must fail because it is already gone.
        View star = row(list, "常见问题解答").findViewById(R.id.img_collect);
        star.performClick();
        waitForToast("已取消搜藏");
        star.performClick();
        waitForToast("取消搜藏失败");
        // A new screen reloads from the backend and must show 3 - 1 = 2 favourites.
        MyLibraryCollectActivity again = Robolectric.buildActivity(MyLibraryCollectActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.lv_course);
        waitFor(() -> count(list2) == 2);
    }

    @Test
    public void downloadRunsToItsEndAndOpensFromTheDownloads() throws Exception {
        login("zhangsan", "123456");
        View download = row(library(Robolectric.buildActivity(LibraryActivity.class).setup().get()), "年度汇算操作手册")
                .findViewById(R.id.img_download);
        MyApplication.getInstance().setNetwork(false);                  // 3G not allowed, no WiFi
        download.performClick();
        // With the network flag off, the click is refused with a toast at once; turning the flag
        // on lets the same click queue the download.
        assertEquals("请在设置中打开允许3G网络下载", ShadowToast.getTextOfLatestToast());
        MyApplication.getInstance().setNetwork(true);
        download.performClick();
        assertEquals("已添加下载", ShadowToast.getTextOfLatestToast());

        // The task is found by the save path under the SD path and the document name, so it must
        // already be registered when task(file) runs.
        File file = new File(SysUtils.SDpath() + "/MobileClass/年度汇算操作手册.pdf");
        DownloadInfo info = task(file);
        waitFor(() -> info.getState() == DownloadState.FINISHED);
        // ISO-8859-1 maps each byte to one char, so the first four chars are the file's first four
        // bytes and are compared with the %PDF header.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = downloads.findViewById(R.id.lv_download);
        // The row is built at the task's index in the manager, which the test takes to match the
        // adapter's positions.
        View row = list.getAdapter().getView(index(file), null, list);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // On a finished task, fl_state opens a dialog; its positive button must send ACTION_VIEW
        // typed application/pdf, and its negative button must open PDFViewActivity with the path.
        tap(row, R.id.fl_state);
        dialogButton(DialogInterface.BUTTON_POSITIVE);                  // 本地打开
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        tap(row, R.id.fl_state);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);                  // 预览文件
        Intent preview = shadowOf(downloads).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), preview.getStringExtra("path"));
        // The viewer is expected to hold one child per page in ll_pages; PDFBox reads the same
        // file to give the expected page count.
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, preview).setup().get();
        LinearLayout pages = viewer.findViewById(R.id.ll_pages);
        try (PDDocument document = Loader.loadPDF(file)) {
            assertEquals(document.getNumberOfPages(), pages.getChildCount());
        }
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // Page 0 must be scaled to the screen width, and at least one pixel must differ from white
        // to show that something was drawn.
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels, page.getWidth());
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel != Color.WHITE));   // the page is drawn
    }

    @Test
    public void downloadCanBeStoppedRestartedAndRemoved() throws Exception {
        // a file server that holds every reply until it is opened, so that the task is caught running
        CountDownLatch open = new CountDownLatch(1);
        // Port 0 takes any free port on the loopback address, with a backlog of 5 pending
        // connections.
        ServerSocket gate = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // A single thread serves connections in turn: while the first request is held on the
        // latch, a second one waits in the backlog.
        new Thread(() -> {
            while (!gate.isClosed()) {
                try (Socket s = gate.accept()) {
                    InputStream in = s.getInputStream();
                    // Reads to the end of the request headers. Each byte is shifted into last, an
                    // int that keeps only the four latest bytes, so last equals 0x0d0a0d0a right
                    // after CR LF CR LF.
                    for (int c, last = 0; (c = in.read()) >= 0 && (last = last << 8 | c) != 0x0d0a0d0a; ) {
                    }
                    // Holds the reply until the latch opens, for at most 60 seconds.
                    open.await(60, TimeUnit.SECONDS);
                    // Content-Length 4 matches the four bytes of data, which the file length check
                    // below expects.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\ndata".getBytes("UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }).start();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = downloads.findViewById(R.id.lv_download);
        File file = new File(SysUtils.SDpath() + "/MobileClass/gate.txt");
        DownloadManager.getInstance().startDownload("http://127.0.0.1:" + gate.getLocalPort() + "/gate.txt", "gate",
                file.getPath(), true, false, null);
        DownloadInfo info = task(file);
        // The row is built once and reused, and the state assertions below read this same view as
        // the task changes.
        View row = list.getAdapter().getView(index(file), null, list);
        waitFor(() -> info.getState() == DownloadState.STARTED);
        assertEquals("暂停", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // On a running task, fl_state asks it to stop; the toast comes at once, and the state
        // change comes later.
        tap(row, R.id.fl_state);
        assertEquals("正在停止任务", ShadowToast.getTextOfLatestToast());
        waitFor(() -> info.getState() == DownloadState.STOPPED);
        assertEquals("开始", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        tap(row, R.id.fl_state);
        assertEquals("正在开始任务", ShadowToast.getTextOfLatestToast());
        // Opening the latch frees the held first connection, whose reply may go to a socket the
        // stopped task has left. The restarted request then gets its reply at once, because the
        // latch stays open.
        open.countDown();
        waitFor(() -> info.getState() == DownloadState.FINISHED);
        // Closing the socket makes accept throw, and the loop then ends because isClosed is now
        // true.
        gate.close();
        assertEquals(4, file.length());

        int before = DownloadManager.getInstance().getDownloadListCount();
        // On a finished task, tv_item deletes the file and the task; the second tap finds the file
        // gone.
        tap(row, R.id.tv_item);
        assertFalse(file.exists());
        assertEquals(before - 1, DownloadManager.getInstance().getDownloadListCount());
        tap(row, R.id.tv_item);
        assertEquals("文件已不存在", ShadowToast.getTextOfLatestToast());
        // the row that showed the finished task shows the progress ring again for a task under way
        DownloadManager.getInstance().startDownload("http://127.0.0.1:" + gate.getLocalPort() + "/gate.txt", "gate",
                file.getPath(), true, false, null);
        // Passing the old row as convertView rebinds it instead of building a new one, so the
        // check sees whether rebinding shows the ring again.
        list.getAdapter().getView(index(file), row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.donut_progress).getVisibility());
        // Removes the new task so it does not stay in the shared manager.
        DownloadManager.getInstance().removeDownload(task(file));
    }

    /**
     * A linear search by absolute save path; a file with no task fails the test.
     */
    private static int index(File file) {
        DownloadManager manager = DownloadManager.getInstance();
        for (int i = 0; i < manager.getDownloadListCount(); i++) {
            if (manager.getDownloadInfo(i).getFileSavePath().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        throw new AssertionError(file);
    }

    private static DownloadInfo task(File file) {
        return DownloadManager.getInstance().getDownloadInfo(index(file));
    }
}
