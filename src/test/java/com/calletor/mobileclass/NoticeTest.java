/*
 * Drives the notice, office-message, laws and exam screens under Robolectric against the shared
 * test backend, and asserts on the list rows, footer text, started intents and WebView loads that
 * follow. Shared helpers read a list's row count and footer, open a notice channel with a type and
 * title, and find a home tile by its label. The home-screen tests take a MainActivity from
 * HomeTest.main() and click tiles from it. Tests that change backend data put it back in a finally
 * block, so later tests see the same tables and the exam switched on.
 */
package com.calletor.mobileclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.ExamActivity;
import com.calletor.mobileclass.activity.InformationAvtivity;
import com.calletor.mobileclass.activity.InformationdetailsActivity;
import com.calletor.mobileclass.activity.LawsActivity;
import com.calletor.mobileclass.activity.MainActivity;
import com.calletor.mobileclass.activity.NewsActivity;
import com.calletor.mobileclass.activity.NoticeAvtivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J07 notices by channel, J08 office messages, J09 the exam tile, J10 laws. */
public class NoticeTest extends AppTest {

    /**
     * Counts the real data rows of lv_information by leaving out footer views, so a list with one
     * footer and 21 adapter items counts as 20.
     */
    static int rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_information);
        // The loading footer is an adapter item too, so without the subtraction every expected
        // count in this file would be one higher.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * The text of tv_context, which the tests read as the paging footer of the list.
     */
    static String footer(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_context)).getText().toString();
    }

    /** Opens a channel as its home tile does. */
    static Activity channel(String type, String title) {
        // The extras "type" and "title" are the only inputs a channel gets here; "type" picks the
        // channel and "title" is expected back in tv_title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeAvtivity.class)
                .putExtra("type", type).putExtra("title", title);
        // setup() runs create, start and resume, so the activity has asked for its first page by
        // the time it is returned.
        return Robolectric.buildActivity(NoticeAvtivity.class, intent).setup().get();
    }

    @Test
    public void channelPagesOnScrollAndOpensTheArticle() {
        // Channel "4" gives 20 rows on the first page and 23 rows in all.
        Activity activity = channel("4", "通知公告");
        waitFor(() -> rows(activity) == 20);
        assertEquals("通知公告", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Runs the tasks queued on the main looper so the scroll view has its layout before it is
        // paged.
        shadowOf(Looper.getMainLooper()).idle();
        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.nscroll);
        // After paging, the list must reach 23 rows and the footer must say everything is loaded;
        // the last argument is the request fragment handed to pageOn.
        pageOn(scroll, () -> rows(activity) == 23 && footer(activity).equals("已加载全部"), "pageNum=3");

        ListView list = (ListView) activity.findViewById(R.id.lv_information);
        // Row 0 is the notice titled "第23号", so the list shows the newest notice first.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("通知公告第23号", next.getStringExtra("title"));
        // Builds NewsActivity from the very intent the click produced, so the test covers how the
        // extras are passed as well as how the page renders.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        assertEquals("通知公告第23号", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl();
        // The article loads by URL, unlike the office message and the laws below, which load HTML
        // data with a base URL.
        assertTrue(url, url.endsWith("/notice/3.html"));
    }

    @Test
    public void officeMessagesListAndOpen() throws Exception {
        // The office message list is per user, so a login is needed before the activity is built.
        login("zhangsan", "123456");
        // Every added message gets USERID 1, which puts it in the list of the logged-in user; IDs
        // 100 to 120 keep them apart from the seeded messages.
        JsonArray more = new JsonArray();                               // 21 more messages: two pages
        for (int i = 0; i < 21; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("ID", 100 + i);
            m.addProperty("USERID", 1);
            m.addProperty("TITLE", "消息" + i);
            more.add(m);
        }
        backend.table("messages").addAll(more);
        // The activity is built only after the extra rows are added, so its first request already
        // sees them.
        Activity activity = Robolectric.buildActivity(InformationAvtivity.class).setup().get();
        // Only the paging checks need the added rows; the finally block takes them out even when a
        // wait fails.
        try {
            waitFor(() -> rows(activity) == 20);
            shadowOf(Looper.getMainLooper()).idle();
            NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.nscroll);
            pageOn(scroll, () -> rows(activity) == 23 && footer(activity).equals("已加载全部"), "pageNum=3");
        } finally {
            for (JsonElement m : more) {
                // Removes each added object from the backend table, which leaves the seeded
                // messages as they were.
                backend.table("messages").remove(m);
            }
        }
        ((ListView) activity.findViewById(R.id.lv_information)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(InformationdetailsActivity.class, next).setup().get();
        // The details page is rendered from data with a base URL, so the test reads that data
        // rather than a URL.
        String page = shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("年度学习任务"));
    }

    @Test
    public void lawsShowTheBackendsLaws() {
        Activity activity = Robolectric.buildActivity(LawsActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The laws arrive asynchronously, so the test waits until some data has been loaded into
        // the WebView.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("税收征收管理法"));
    }

    /**
     * Finds a home grid cell by the text of its tv_name label and fails the test if no cell has
     * that label.
     */
    static View tile(MainActivity activity, String name) {
        // Idles the main looper first so the grid has built its children from the adapter before
        // they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gv_index);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        // fail throws, so the return after it is never reached and only keeps the compiler
        // satisfied.
        fail("no tile " + name);
        return null;
    }

    @Test
    public void homeLinksOpenTheirChannels() throws Exception {
        MainActivity activity = HomeTest.main();
        // The 财经要闻 tile starts a channel with type "14"; only that extra is checked.
        tile(activity, "财经要闻").performClick();
        assertEquals("14", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        tile(activity, "税收法规").performClick();
        // The laws tile goes straight to LawsActivity and not through the channel screen.
        assertEquals(LawsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the message link of the other home tab opens the notices without a channel: those of every channel
        HomeTest.tab(activity, "学习");
        activity.findViewById(R.id.ll_message).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeAvtivity.class.getName(), next.getComponent().getClassName());
        // The intent carries no "type", so the notices of every channel are listed.
        Activity notices = Robolectric.buildActivity(NoticeAvtivity.class, next).setup().get();
        waitFor(() -> rows(notices) == 20);
        ((NestedScrollView) notices.findViewById(R.id.nscroll)).scrollTo(0, 100000);
        // 29 rows in all across every channel, against 23 in channel "4" alone.
        waitFor(() -> rows(notices) == 29 && footer(notices).equals("已加载全部"));
    }

    @Test
    public void examTileOpensTheExamOrSaysItIsClosed() throws Exception {
        MainActivity activity = HomeTest.main();
        // The same tile view is clicked twice, once with the exam open and once with it closed.
        View exam = tile(activity, "竞赛考试");
        exam.performClick();
        // The start happens only after an asynchronous check, so the test waits until an intent is
        // queued instead of reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity page = Robolectric.buildActivity(ExamActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/exam/index.html"));
        // Turns the exam off in the backend database; the second click must then show a toast and
        // not open the page.
        backend.db.getAsJsonObject("exam").addProperty("open", false);
        try {
            exam.performClick();
            waitForToast("知识竞赛已关闭");
        } finally {
            // Switches the exam back on even if the toast never comes, since other tests expect it
            // open.
            backend.db.getAsJsonObject("exam").addProperty("open", true);
        }
    }
}
