/*
 * Drives the main screen under Robolectric against the test backend. Static helpers log zhangsan
 * in and build MainActivity, select a tab by its title, find a fragment by class, and read a
 * TextView from whichever fragment is not hidden. The tests use them to check the home banner and
 * its grid, paging of the study tab's course grid, the refresh of the mine tab's name and study
 * time, and logout back to a filled-in login. The mine-tab test adds a progress row to the backend
 * for a while and removes it in finally, so other tests see the table as before.
 */
package com.calletor.mobileclass;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.LoginActivity;
import com.calletor.mobileclass.activity.MainActivity;
import com.calletor.mobileclass.activity.NewsActivity;
import com.calletor.mobileclass.fagment.IndexFragment;
import com.calletor.mobileclass.fagment.IndexNewFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J05 log out, J06 the home banner, J20 total study time, and the main screen's tabs. */
public class HomeTest extends AppTest {

    /**
     * Logs in through the inherited helper before building the activity, so MainActivity starts
     * with a signed-in user; setup() takes it through create, start and resume.
     */
    static MainActivity main() throws Exception {
        login("zhangsan", "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * String.valueOf turns a tab with no text into "null" instead of throwing, so such a tab never
     * matches. The first match is selected and the method returns; if nothing matches, the test
     * fails and names the missing title.
     */
    static void tab(MainActivity activity, String title) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        fail("no tab " + title);
    }

    /**
     * Returns the first attached fragment that is an instance of type, so a subclass also matches;
     * if none matches, the test fails with the class as the message.
     */
    static Fragment fragment(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    /** The text of a view of the tab shown now. */
    static String text(MainActivity activity, int id) {
        // Takes the first fragment that is not hidden, which works only while the activity
        // switches tabs by hiding the others; the cast fails if id is not a TextView in that
        // fragment.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return ((TextView) fragment.getView().findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void homeBannerShowsTheNewsAndOpensOne() throws Exception {
        MainActivity activity = main();
        // The banner view's first child is the ViewPager that pages the pictures.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.roll_view_pager)).getChildAt(0);
        // Waits both for the three banner entries and for at least one page view, because
        // getChildAt(0) below needs a child to exist.
        waitFor(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
        // the served picture (315x61) replaces the placeholder
        ImageView picture = (ImageView) pager.getChildAt(0);
        waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 315);
        assertEquals(61, picture.getDrawable().getIntrinsicHeight());
        // The shadow records the click's started activity instead of really launching it; the img
        // extra carries the picture address.
        picture.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("img").endsWith(".png"));
        // the tab's entries show once when its view is made again
        Fragment home = fragment(activity, IndexNewFragment.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        // Detaching and attaching destroys and rebuilds the fragment's view while the fragment
        // itself stays; commitNow runs each step at once, so getView returns the new view.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        // If rebuilding the view appended the entries a second time, this count would be above 15.
        assertEquals(15, ((GridView) home.getView().findViewById(R.id.gv_index)).getAdapter().getCount());
    }

    @Test
    public void studyTabPagesTheCoursesOnScroll() throws Exception {
        // a request that fails after the tab has gone says so
        MainActivity gone = main();
        // With the backend down, the study tab's first request fails; removing the fragment before
        // the failure arrives checks that the failure path copes with a fragment that has gone.
        backend.down = true;
        tab(gone, "学习");
        gone.getSupportFragmentManager().beginTransaction().remove(fragment(gone, IndexFragment.class)).commitNow();
        waitForToast("操作失败");
        // Both the down flag and the toast record are reset, so the second activity loads normally
        // and later toast checks see no stale text.
        backend.down = false;
        ShadowToast.reset();

        MainActivity activity = main();
        tab(activity, "学习");
        View tab = fragment(activity, IndexFragment.class).getView();
        GridView grid = (GridView) tab.findViewById(R.id.gv_class);
        // The first page shows 20 courses, and scrolling must bring the total to 24.
        waitFor(() -> grid.getAdapter().getCount() == 20);
        NestedScrollView scroll = (NestedScrollView) tab.findViewById(R.id.nscroll);
        pageOn(scroll, () -> grid.getAdapter().getCount() == 24, "pageNum=3");
    }

    @Test
    public void mineTabShowsNameAndStudyTimeAndReloadsWhenShownAgain() throws Exception {
        login("lisi", "654321");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(activity, "我的");
        waitFor(() -> text(activity, R.id.tv_time).endsWith("分钟"));
        assertEquals("李四", text(activity, R.id.tv_name));
        // Read once the text is final, so the later check can compare against this baseline plus
        // 20.
        int minutes = Integer.parseInt(text(activity, R.id.tv_time).replace("分钟", ""));
        // 20 more minutes of study show when the tab comes back
        JsonObject progress = new JsonObject();
        progress.addProperty("uid", 2);
        progress.addProperty("cid", 99);
        progress.addProperty("cwid", "1");
        // If bookMark is counted in seconds, 1200 / 60 = 20, the minutes the check below expects.
        // The total changes only if uid 2 is lisi's id.
        progress.addProperty("bookMark", 1200);
        progress.addProperty("process", 1);
        backend.table("progress").add(progress);
        try {
            // Switching away and back makes the mine tab load again instead of keeping its first
            // figures.
            tab(activity, "首页");
            tab(activity, "我的");
            waitFor(() -> text(activity, R.id.tv_time).equals((minutes + 20) + "分钟"));
        } finally {
            backend.table("progress").remove(progress);
        }
    }

    @Test
    public void logoutReturnsToTheFilledLogin() {
        // Logs in through the login screen instead of the helper, so the stored username comes
        // from a real login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_userid)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.ed_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // MainActivity is built from the intent the login screen started, as it would run after a
        // real login.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        tab(activity, "我的");
        activity.findViewById(R.id.logout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout must both start LoginActivity and finish the main screen.
        assertTrue(activity.isFinishing());
        // A login screen built from that intent must show the saved username.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.ed_userid)).getText().toString());
    }
}
