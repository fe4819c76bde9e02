/*
 * Exercises the course screens under Robolectric against the shared backend: catalogue and its
 * sorting, the category picker, my courses, the course tab, search, the three players, favourites
 * and the watch record. Each test starts logged in as zhangsan from setUp, with every media clip
 * reported as ten seconds long. Grids and lists fill asynchronously, so tests wait on row counts
 * or toasts; paging checks go through the local failAPage and pageOnce, which first settle pending
 * replies and then use the AppTest versions that fail one page and count requests for the page
 * after the last. Fragments are hosted in a bare FragmentActivity, activity results are fed back
 * by hand, and playback time is advanced with ShadowLooper.idleMainLooper. Some tests edit or read
 * backend tables directly.
 */
package com.calletor.mobileclass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.calletor.mobileclass.activity.CollectActivity;
import com.calletor.mobileclass.activity.CourseActivity;
import com.calletor.mobileclass.activity.CourseMyActivity;
import com.calletor.mobileclass.activity.CourseinfoActivity;
import com.calletor.mobileclass.activity.CourseinfoMActivity;
import com.calletor.mobileclass.activity.CourseinfoMediaActivity;
import com.calletor.mobileclass.activity.CoursetypeActivity;
import com.calletor.mobileclass.activity.VideorecordActivity;
import com.calletor.mobileclass.bean.CourseListBean;
import com.calletor.mobileclass.fagment.ClassFragment;
import com.calletor.mobileclass.fagment.SearchFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J19: catalogue, categories, my courses, enrol, withdraw, play and progress, favourites, search. */
public class CourseTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Tests that need another user log in again, which replaces the LoginBean kept in
        // MyApplication.
        login("zhangsan", "123456");
        // 每个课件10秒
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * gv_class is the grid id the catalogue, course tab, my courses and search screens share.
     */
    private static AdapterView<?> grid(View root) {
        return (AdapterView<?>) root.findViewById(R.id.gv_class);
    }

    private static String name(AdapterView<?> grid, int i) {
        // Reads the bean behind row i rather than its rendered view, so no layout is needed; the
        // cast assumes a course-list adapter.
        return ((CourseListBean.Lists) grid.getAdapter().getItem(i)).getC_COURSENAME();
    }

    private static void tap(AdapterView<?> grid, int i, int button) {
        // Builds a fresh row view for i and clicks one of its buttons, which relies on getView
        // wiring that button's listener to item i.
        grid.getAdapter().getView(i, null, grid).findViewById(button).performClick();
    }

    /** Picks a spinner entry as its drop-down does: the listener gets the shown item view. */
    private static void choose(Spinner spinner, int pos) {
        // The position is passed as the id as well.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), pos, pos);
    }

    private static View host(Fragment fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView already returns its root here.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** A page that fails on the next scroll of root's list is asked for again (the toast tells it failed). */
    private static void failAPage(View root) {
        settle(500);  // the first page may be asked twice (the spinner's first pick); let both land
        // After the settle, the AppTest version fails the next page through root's scroll view.
        failAPage((NestedScrollView) root.findViewById(R.id.nscroll));
    }

    /** Scrolling on at the bottom while the next page is on its way asks for it once, then all rows show. */
    private static void pageOnce(View root, IntSupplier rows, int all, String after) {
        // Lets replies still in flight land first, so the row count and the request log are stable
        // before counting.
        settle(500);
        pageOnce((NestedScrollView) root.findViewById(R.id.nscroll), () -> rows.getAsInt() == all, after);
    }

    private static CourseActivity catalogue(String accessType) {
        Intent i = new Intent().putExtra("accessType", accessType);
        // A null accessType means no extra at all, which differs from an empty-string extra; the
        // tests use both.
        CourseActivity a = Robolectric.buildActivity(CourseActivity.class, accessType == null ? new Intent() : i).setup().get();
        // Returns only once the first page has shown at least one course.
        waitFor(() -> grid(a.getWindow().getDecorView()).getCount() > 0);
        return a;
    }

    @Test
    public void catalogueWithoutCategoryPagesTwentyAtATime() {
        CourseActivity a = catalogue(null);
        AdapterView<?> grid = grid(a.getWindow().getDecorView());
        assertEquals("我的课程", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The first page holds 20 courses.
        assertEquals(20, grid.getCount());
        // each tile shows its course's served cover (315x61), not the placeholder
        waitFor(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.img_cover)).getDrawable().getIntrinsicWidth() == 315);
        // Page 2 fails once here, so the paging below also shows it being asked for again.
        failAPage(a.getWindow().getDecorView());
        // The backend holds 24 courses: pages 1 and 2 show them all, and the request for page 3
        // must never be made.
        pageOnce(a.getWindow().getDecorView(), grid::getCount, 24, "pageNum=3");
        // The footer then reports that everything has loaded.
        assertEquals("已加载全部", ((TextView) a.findViewById(R.id.tv_context)).getText().toString());
    }

    @Test
    public void catalogueSortsByHotNameAndRating() {
        CourseActivity a = catalogue("");
        AdapterView<?> grid = grid(a.getWindow().getDecorView());
        // Sorting by popularity puts a known course first.
        a.findViewById(R.id.tv_hot).performClick();
        waitFor(() -> "公文写作规范".equals(name(grid, 0)));
        // Spinner entry 2 orders by name descending.
        choose((Spinner) a.findViewById(R.id.spinner1), 2);
        // Each of the first three names compares greater than the next by String.compareTo, which
        // compares UTF-16 code units, not pronunciation.
        waitFor(() -> name(grid, 0).compareTo(name(grid, 1)) > 0 && name(grid, 1).compareTo(name(grid, 2)) > 0);
        // Entry 3 orders by rating, with a known course first.
        choose((Spinner) a.findViewById(R.id.spinner1), 3);
        waitFor(() -> "个税年度汇算".equals(name(grid, 0)));
        a.findViewById(R.id.tv_new).performClick();
        waitFor(() -> "数字化办公".equals(name(grid, 0)));
    }

    /** J12: the picker's nested dialog returns a category, and the catalogue narrows to it. */
    @Test
    public void categoryPickedInNestedDialogNarrowsCatalogue() {
        CourseActivity a = catalogue("");
        a.findViewById(R.id.tv_more).performClick();
        // The more button starts CoursetypeActivity; Robolectric only records the intent, so the
        // test builds that activity from it.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(CoursetypeActivity.class.getName(), pick.getComponent().getClassName());
        CoursetypeActivity t = Robolectric.buildActivity(CoursetypeActivity.class, pick).setup().get();
        ListView rows = (ListView) t.findViewById(R.id.lv_course);
        // Three top-level categories are listed.
        waitFor(() -> rows.getCount() == 3);
        View row = rows.getAdapter().getView(0, null, rows);
        AdapterView<?> children = (AdapterView<?>) row.findViewById(R.id.gv_proposition);
        assertEquals(3, children.getCount());
        children.performItemClick(null, 2, 2);  // 企业所得税 has children: a dialog lists them
        ListView level = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_type);
        assertEquals("汇算清缴", ((TextView) level.getAdapter().getView(0, null, level).findViewById(R.id.tv_typename)).getText().toString());
        // Picking a leaf category finishes the picker with result code 1.
        level.performItemClick(null, 0, 0);
        assertTrue(t.isFinishing());
        assertEquals(1, shadowOf(t).getResultCode());
        // The picker's result is fed back to the catalogue by hand, with the captured request
        // intent.
        shadowOf(a).receiveResult(pick, 1, shadowOf(t).getResultIntent());
        AdapterView<?> grid = grid(a.getWindow().getDecorView());
        // Two courses fall in the picked category.
        waitFor(() -> grid.getCount() == 2);
        assertEquals("研发费用加计扣除", name(grid, 0));
        assertEquals("企业所得税汇算清缴", name(grid, 1));
        choose((Spinner) a.findViewById(R.id.spinner1), 1);  // 全部课程 clears the category
        waitFor(() -> grid.getCount() == 20);
    }

    /** J12 rule: the course tab reads the picked category as the long it is. */
    @Test
    public void courseTabFiltersByPickedCategory() throws Exception {
        login("lisi", "654321");
        ClassFragment f = new ClassFragment();
        View root = host(f);
        AdapterView<?> grid = grid(root);
        waitFor(() -> grid.getCount() > 1);
        // Request code 2, result 1, and the category id as a long under "back"; the grid narrows
        // to the one course in category 5.
        f.onActivityResult(2, 1, new Intent().putExtra("back", 5L));
        waitFor(() -> grid.getCount() == 1);
        assertEquals("公文写作规范", name(grid, 0));
    }

    /** J13 and the course tab: both list the user's courses a page at a time, each page asked once. */
    @Test
    public void myCoursesAndCourseTabPageOnce() throws Exception {
        // zhaoliu is enrolled in 24 courses, so both screens page 20 and then 4.
        login("zhaoliu", "444444");
        View tab = host(new ClassFragment());
        waitFor(() -> grid(tab).getCount() == 20);
        failAPage(tab);
        pageOnce(tab, () -> grid(tab).getCount(), 24, "pageNum=3");
        View mine = Robolectric.buildActivity(CourseMyActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> grid(mine).getCount() == 20);
        // My courses is only checked for a single request of each page, without a failed page.
        pageOnce(mine, () -> grid(mine).getCount(), 24, "pageNum=3");
    }

    /** J13 and J15 from my courses: withdrawing removes the row. */
    @Test
    public void myCoursesListsEnrolmentsAndWithdrawRemovesRow() throws Exception {
        login("lisi", "654321");
        CourseMyActivity a = Robolectric.buildActivity(CourseMyActivity.class).setup().get();
        AdapterView<?> grid = grid(a.getWindow().getDecorView());
        // lisi has four enrolments.
        waitFor(() -> grid.getCount() == 4);
        assertEquals("我的课程", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        settle(500);
        // The bean at row 2 is kept so the test can later confirm the two taps removed the tapped
        // courses and left this one.
        Object kept = grid.getAdapter().getItem(2);
        // two withdrawals in quick succession: the first reply lands before the second
        tap(grid, 0, R.id.tv_back);
        // Thread.sleep does not idle the main looper, so the grid still shows the first reply's
        // row and index 1 still means the second original course.
        Thread.sleep(300);
        tap(grid, 1, R.id.tv_back);
        waitFor(() -> grid.getCount() == 2);
        assertEquals(kept, grid.getAdapter().getItem(0));
        waitForToast("退课成功！");
        // Reloading still gives two rows, so both withdrawals were stored.
        a.findViewById(R.id.tv_new).performClick();
        waitFor(() -> grid.getCount() == 2);
    }

    /** J14 and J15: enrol opens the player, then opens it directly; withdraw, then again. */
    @Test
    public void enrolOpensPlayerThenWithdrawTwice() {
        CourseActivity a = catalogue("");
        AdapterView<?> grid = grid(a.getWindow().getDecorView());
        a.findViewById(R.id.tv_new).performClick();
        // Sorting by newest puts a course that zhangsan has not enrolled in first.
        waitFor(() -> "数字化办公".equals(name(grid, 0)));
        // The learn button enrols the course and then starts the player.
        tap(grid, 0, R.id.tv_learn);
        waitForToast("选课成功！");
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseinfoMediaActivity.class.getName(), play.getComponent().getClassName());
        // The player is started with the course id as a String extra.
        assertEquals("24", play.getStringExtra("courseid"));
        a.findViewById(R.id.tv_new).performClick();
        // After reloading, a user status of 4 marks the course as enrolled.
        waitFor(() -> ((CourseListBean.Lists) grid.getAdapter().getItem(0)).getC_USERSTATUS() == 4);
        tap(grid, 0, R.id.tv_learn);
        // A second tap opens the player directly, carrying the course name.
        assertEquals("数字化办公", shadowOf(a).getNextStartedActivity().getStringExtra("coursename"));
        tap(grid, 0, R.id.tv_back);
        waitForToast("退课成功！");
        // Withdrawing again is refused by the server, since the course is no longer enrolled.
        tap(grid, 0, R.id.tv_back);
        waitForToast("您未曾选过本课程！");
    }

    /** J15 rule: a course whose withdrawal must go through the PC has its button disabled. */
    @Test
    public void lockedCourseCannotBeWithdrawn() {
        SearchFragment f = new SearchFragment();
        View root = host(f);
        ((EditText) root.findViewById(R.id.ed_search)).setText("资源税");
        root.findViewById(R.id.btn_search).performClick();
        AdapterView<?> grid = grid(root);
        waitFor(() -> grid.getCount() == 1);
        assertFalse(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_back).isClickable());
    }

    /** J16: lessons listed, the first plays, completion saves progress and moves on; the study time counts it. */
    @Test
    public void playerPlaysLessonsInTurnAndSavesProgress() {
        // Progress seconds for user "1" before playing, to compare against afterwards.
        long before = studySeconds("1");
        Intent i = new Intent().putExtra("courseid", "1").putExtra("coursename", "增值税基础");
        ActivityController<CourseinfoMediaActivity> c = Robolectric.buildActivity(CourseinfoMediaActivity.class, i).setup();
        CourseinfoMediaActivity a = c.get();
        SurfaceView surface = (SurfaceView) a.findViewById(R.id.SurfaceView);
        // The first callback on the fake holder is the one the activity registered; the test calls
        // it itself to simulate the surface appearing and going away.
        SurfaceHolder.Callback system = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
        system.surfaceCreated(surface.getHolder());  // the window shows
        ListView lessons = (ListView) a.findViewById(R.id.lv_courseinfo);
        TextView part = (TextView) a.findViewById(R.id.point_name);
        waitFor(() -> lessons.getCount() == 3);
        assertEquals("第1讲 增值税基础", part.getText().toString());
        // 10.5 s covers the 10-second clip plus a margin, so completion fires and progress is
        // saved.
        ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        waitForToast("学习进度更新成功");
        assertEquals("第2讲 增值税基础", part.getText().toString());
        // The saved progress grows by 10 seconds, the whole clip.
        assertEquals(before + 10, studySeconds("1"));
        // a 16:9 picture is fitted into a 960x600 player area
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 960, 600);
        // The MediaPlayer sits in the "player" field of the activity's mMediaPlayer, and its
        // size-change listener is a private field; both are reached by reflection.
        MediaPlayer mp = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mMediaPlayer"), "player");
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(mp, "mOnVideoSizeChangedListener").onVideoSizeChanged(mp, 1920, 1080);
        // 1920x1080 scaled to the 960 width gives 960 × 1080 / 1920 = 540, which fits under 600.
        assertEquals(540, surface.getLayoutParams().height);
        // after the last part, back from the background the player stays stopped
        TextView time = (TextView) a.findViewById(R.id.tv_mCurrentTime);
        // Picks the last of the three lessons.
        lessons.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        // Finishing the last lesson shows a toast that no lesson follows.
        assertTrue(ShadowToast.showedToast("没有更多课件了"));
        c.pause().stop();
        system.surfaceDestroyed(surface.getHolder());
        // Back from the background, the surface is recreated by hand, in the same order the window
        // would do it.
        c.restart().resume();
        system.surfaceCreated(surface.getHolder());
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // Still "00:00" after 3.5 s, so returning did not restart playback.
        assertEquals("00:00", time.getText().toString());
        // played again and left, its time stops
        a.findViewById(R.id.img_state).performClick();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        c.pause().stop().destroy();
        // The shown time at the moment the player was left.
        assertEquals("00:01", time.getText().toString());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Two more seconds pass with the time unchanged, so its updates stopped when the player
        // was destroyed.
        assertEquals("00:01", time.getText().toString());
    }

    /** The seconds the user's progress records hold, which the study time adds up. */
    private static long studySeconds(String uid) {
        long seconds = 0;
        // Adds up bookMark over every progress row whose uid matches; no matching row gives 0.
        for (JsonElement e : backend.table("progress")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                seconds += e.getAsJsonObject().get("bookMark").getAsLong();
            }
        }
        return seconds;
    }

    @Test
    public void playerWithoutLessonsSaysSo() {
        Intent i = new Intent().putExtra("courseid", "24").putExtra("coursename", "数字化办公");
        CourseinfoMediaActivity a = Robolectric.buildActivity(CourseinfoMediaActivity.class, i).setup().get();
        // Course 24 has no lessons, so a toast says none were found.
        waitForToast("没有查询到课件");
        // pause, play and a drag of the bar with no part loaded
        a.findViewById(R.id.img_state).performClick();
        a.findViewById(R.id.img_state).performClick();
        SeekBar bar = (SeekBar) a.findViewById(R.id.video_seekbar);
        // Reports a user drag to 5000 ms with no lesson loaded.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5000, true);
        // These calls would throw if they failed, and the activity is still not finishing
        // afterwards.
        assertFalse(a.isFinishing());
    }

    /**
     * The two other players and the watch record, which nothing starts, open and load; a picked lesson
     * plays, its time runs a second a second, its end moves on to the next, and leaving stops the time.
     */
    @Test
    public void otherPlayersAndWatchRecordOpen() {
        Intent i = new Intent().putExtra("courseid", "1").putExtra("coursename", "增值税基础");
        // Both players get the same intent and go through the same checks.
        for (Class<? extends Activity> c : Arrays.asList(CourseinfoActivity.class, CourseinfoMActivity.class)) {
            ActivityController<? extends Activity> player = Robolectric.buildActivity(c, i).setup();
            Activity a = player.get();
            ListView lessons = (ListView) a.findViewById(R.id.lv_courseinfo);
            waitFor(() -> lessons.getCount() == 3);
            SeekBar bar = (SeekBar) a.findViewById(R.id.video_seekbar);
            TextView time = (TextView) a.findViewById(R.id.tv_mCurrentTime);
            lessons.performItemClick(null, 1, 1);
            // 2.5 s lets the picked lesson start playing.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            int shown = bar.getProgress();
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            // The bar counts milliseconds, so three more seconds add exactly 3000.
            assertEquals(shown + 3000, bar.getProgress());
            // The bar's maximum is the clip's 10000 ms length.
            assertEquals(10000, bar.getMax());
            // Seven more seconds pass the clip's end, so the player has moved on to lesson 3.
            ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
            assertEquals("第3讲 增值税基础", ((TextView) a.findViewById(R.id.point_name)).getText().toString());
            String left = time.getText().toString();
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            // The shown time keeps changing while lesson 3 plays.
            assertNotEquals(left, time.getText().toString());
            player.pause().stop().destroy();
            left = time.getText().toString();
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            // After destroy, two seconds pass without the shown time changing.
            assertEquals(left, time.getText().toString());
        }
        ListView record = (ListView) Robolectric.buildActivity(VideorecordActivity.class).setup().get().findViewById(R.id.lv_course);
        // The footer is the adapter's last position, and its view is read again on each wait
        // round.
        TextView footer = (TextView) record.getAdapter().getView(record.getAdapter().getCount() - 1, null, record).findViewById(R.id.tv_context);
        waitFor(() -> "已加载全部".equals(footer.getText().toString()));
    }

    /** J17: the favourite toggles. */
    @Test
    public void favouriteToggles() {
        Intent i = new Intent().putExtra("courseid", "2").putExtra("coursename", "个人所得税专项附加扣除");
        CourseinfoMediaActivity a = Robolectric.buildActivity(CourseinfoMediaActivity.class, i).setup().get();
        // The first tap adds the favourite and the second removes it, each confirmed by its toast.
        a.findViewById(R.id.img_collection).performClick();
        waitForToast("收藏成功");
        a.findViewById(R.id.img_collection).performClick();
        waitForToast("已取消收藏");
    }

    /** J18: an empty search lists every course, a page at a time in one order, each page asked once. */
    @Test
    public void searchPagesOnceInTheOrderOfItsFirstPage() {
        View root = host(new SearchFragment());
        // An empty search lists every course.
        root.findViewById(R.id.btn_search).performClick();
        AdapterView<?> grid = grid(root);
        waitFor(() -> grid.getCount() == 20);
        failAPage(root);
        // A failed page leaves the footer text empty rather than reporting everything loaded.
        assertEquals("", ((TextView) root.findViewById(R.id.tv_context)).getText().toString());
        pageOnce(root, grid::getCount, 24, "pageNum=3");
        // Repeated or skipped rows would shrink this set below 24, so all 24 distinct names show
        // the pages follow one order.
        Set<String> names = new HashSet<>();
        for (int n = 0; n < 24; n++) {
            names.add(name(grid, n));
        }
        assertEquals(24, names.size());
    }

    /** J18: search by part of a name finds those courses only. */
    @Test
    public void searchFindsCoursesByPartOfName() {
        SearchFragment f = new SearchFragment();
        View root = host(f);
        ((EditText) root.findViewById(R.id.ed_search)).setText("所得税");
        root.findViewById(R.id.btn_search).performClick();
        AdapterView<?> grid = grid(root);
        waitFor(() -> grid.getCount() == 3);
        for (int n = 0; n < 3; n++) {
            assertTrue(name(grid, n).contains("所得税"));
        }
    }

    /** J19: favourites list, open one, delete it by long-press. */
    @Test
    public void favouritesListOpensAndDeletes() throws Exception {
        login("lisi", "654321");
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_course);
        waitFor(() -> list.getAdapter().getCount() == 2);  // the row and the footer
        list.performItemClick(null, 0, 0);
        // Opening the favourite starts the player with course id 4.
        assertEquals("4", shadowOf(a).getNextStartedActivity().getStringExtra("courseid"));
        // The long-press listener is called directly; it gets no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The favourite with id 1 is gone from the backend's table.
        assertNull(backend.find("coursefavorites", "C_FAVORITESID", "1"));
    }

    /** J19 and the watch record: favourites a page at a time, each page asked once. */
    @Test
    public void favouritesAndWatchRecordPageOnce() throws Exception {
        login("zhaoliu", "444444");
        for (Class<? extends Activity> c : Arrays.asList(CollectActivity.class, VideorecordActivity.class)) {
            View root = Robolectric.buildActivity(c).setup().get().getWindow().getDecorView();
            ListView list = (ListView) root.findViewById(R.id.lv_course);
            // 21 is 20 rows plus the footer.
            waitFor(() -> list.getAdapter().getCount() == 21);  // with the footer
            // Only the favourites screen is put through a failed page.
            if (c == CollectActivity.class) {
                failAPage(root);
            }
            // 25 is all 24 rows plus the footer; requests containing "/3/20" must never be made.
            pageOnce(root, () -> list.getAdapter().getCount(), 25, "/3/20");
        }
    }

    /** J19 rule: a favourite already gone from the server cannot be deleted. */
    @Test
    public void deletingAFavouriteGoneElsewhereFails() {
        // A favourite for user "1" is inserted straight into the backend's table before the screen
        // loads.
        JsonObject f = new JsonObject();
        f.addProperty("C_FAVORITESID", "99");
        f.addProperty("c_USERID", "1");
        f.addProperty("C_COURSEID", 6);
        f.addProperty("C_COURSENAME", "增值税发票管理");
        backend.table("coursefavorites").add(f);
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_course);
        // The one row plus the footer.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The row is removed from the server after the list has shown it, so the screen still
        // offers it.
        backend.table("coursefavorites").remove(f);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting a favourite the server no longer has fails.
        waitForToast("删除失败");
    }
}
