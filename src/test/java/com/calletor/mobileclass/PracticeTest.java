/*
 * Runs the practice flow end to end: a category picker, a question session, the answer sheet, the
 * score page, the review pager and saved questions, each built under Robolectric from the intent
 * the previous screen started. Every test logs in first. A session is used only once MyApplication
 * holds a question list in which every question has its options. Question pages are found by the
 * 1-based progress stored in each fragment's "fragment" argument, and the next screen is built by
 * reflection from the class named in the last started intent. Later tests cover an empty category,
 * leaving before the questions arrive, and options failing after the page has gone.
 */
package com.calletor.mobileclass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.ExercisesActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.ParsingActivity;
import com.calletor.mobileclass.activity.ProblemCollectActivity;
import com.calletor.mobileclass.activity.ProblemCollectInfoActivity;
import com.calletor.mobileclass.activity.TestActivity;
import com.calletor.mobileclass.activity.TestTypeActivity;
import com.calletor.mobileclass.activity.TestcarActivity;
import com.calletor.mobileclass.activity.TestinfoActivity;
import com.calletor.mobileclass.bean.ExercisesBean;
import com.calletor.mobileclass.fagment.ExercisesFragment;
import com.dalong.francyconverflow.FancyCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32-J41: practice tests, answer sheet, score, review and saved questions. */
public class PracticeTest extends AppTest {

    /**
     * Runs before every test, so each one starts as zhangsan.
     */
    @Before
    public void logIn() throws Exception {
        login("zhangsan", "123456");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView inside a fragment's own view; the fragment must already have created that
     * view.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The picker of this test type, once the categories (tree 40) are shown. */
    private static TestTypeActivity picker(String type) {
        // Category tree 40 has two top-level entries, so a picker is returned only once its list
        // shows both.
        TestTypeActivity picker = Robolectric.buildActivity(TestTypeActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ListView lv = picker.findViewById(R.id.lv_course);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        return picker;
    }

    /** A test session, once every question's options are loaded. */
    private static ExercisesActivity session(Intent intent) {
        // Questions and their options load asynchronously, so the session is returned only after
        // the pager has an adapter and every question has options.
        ExercisesActivity ex = Robolectric.buildActivity(ExercisesActivity.class, intent).setup().get();
        ViewPager vp = ex.findViewById(R.id.viewpager);
        waitFor(() -> vp.getAdapter() != null && loaded(ex));
        return ex;
    }

    /**
     * Scans the question list held in MyApplication and reports false at the first question whose
     * option list is empty; an empty question list counts as loaded.
     */
    private static boolean loaded(ExercisesActivity ex) {
        for (ExercisesBean b : ((MyApplication) ex.getApplication()).getExercisesBeans()) {
            if (b.getObjects().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the intent that starts a session of the given type for the given category id.
     */
    private static Intent test(String type, String typeid) {
        return new Intent(MyApplication.getInstance(), ExercisesActivity.class).putExtra("type", type).putExtra("typeid", typeid);
    }

    /** The page of question i (from 0). */
    private static Fragment page(FragmentActivity a, int i) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (((ExercisesBean) f.getArguments().getSerializable("fragment")).getProgress() == i + 1) {
                return f;
            }
        }
        // Thrown when no fragment of that question is attached, for example while the pager has
        // not created it yet.
        throw new AssertionError("no page " + i);
    }

    /** Taps option i of a question page. */
    private static void choose(Fragment page, int i) {
        // Builds the option row through the adapter and clicks it, so the option does not need to
        // be on screen.
        ListView options = page.getView().findViewById(R.id.list_exercise);
        options.getAdapter().getView(i, null, options).performClick();
    }

    /**
     * Builds whatever activity the last started intent names, so callers can cast the result to
     * the screen they expect.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // asSubclass makes sure the named class is an Activity before it is passed to
            // buildActivity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class means the app named a screen that does not exist, so the test fails
            // instead of going on.
            throw new AssertionError(e);
        }
    }

    @Test
    public void dailyQuestionOfACategoryStartsTheTimer() {
        TestTypeActivity picker = picker("everyday");
        ListView lv = picker.findViewById(R.id.lv_course);
        // 点一级分类“税收基础”
        lv.getAdapter().getView(0, null, lv).performClick();
        // Category 401 is the first top-level entry, and the session type passes through
        // unchanged.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals("401", intent.getStringExtra("typeid"));
        assertEquals("everyday", intent.getStringExtra("type"));
        ExercisesActivity ex = session(intent);
        // The daily question session holds a single question.
        assertEquals(1, ((ViewPager) ex.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The timer shows hours:minutes:seconds with a leading 0 in the hours.
        assertTrue(text(ex, R.id.tv_time).matches("0\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void selfTestOfASubCategory() {
        TestTypeActivity picker = picker("self");
        ListView lv = picker.findViewById(R.id.lv_course);
        // 二级分类格子里的“纳税申报”
        AdapterView<?> grid = lv.getAdapter().getView(1, null, lv).findViewById(R.id.gv_proposition);
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // Sub-category 4021 of category 402 has four questions, as the page count below shows.
        assertEquals("4021", intent.getStringExtra("typeid"));
        ExercisesActivity ex = session(intent);
        assertEquals(4, ((ViewPager) ex.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void levelCardOpensThePickerOfItsLevel() {
        TestActivity levels = Robolectric.buildActivity(TestActivity.class).setup().get();
        FancyCoverFlow flow = levels.findViewById(R.id.fancyCoverFlow);
        // Three level cards; the card at position 2 is the hard level.
        assertEquals(3, flow.getAdapter().getCount());
        // Builds the card through the adapter so its button can be clicked without laying out the
        // cover flow.
        android.view.View card = flow.getAdapter().getView(2, null, flow);
        assertEquals("闯关竞赛\n(困难)", ((TextView) card.findViewById(R.id.name)).getText().toString());
        card.findViewById(R.id.item_btn).performClick();
        Intent intent = shadowOf(levels).getNextStartedActivity();
        assertEquals(TestTypeActivity.class.getName(), intent.getComponent().getClassName());
        // The hard card opens the picker with type "dif", the same type the review test uses.
        assertEquals("dif", intent.getStringExtra("type"));
    }

    @Test
    public void answeringMarksTheChosenOption() {
        ExercisesActivity ex = session(test("easy", "4011"));
        Fragment first = page(ex, 0);
        assertEquals("判断题", text(first, R.id.tv_type));
        // Category 4011 has two questions: a true-or-false question and then a single-choice one.
        assertEquals("第1题:税收具有强制性、无偿性和固定性。", text(first, R.id.tv_context));
        // The progress reads position/total, here 1 of 2.
        assertEquals("1/2", text(first, R.id.tv_progress));
        assertEquals("单选题", text(page(ex, 1), R.id.tv_type));
        // Choosing option 1 stores "yes" on that option and "no" on the others in the shared
        // question list.
        choose(first, 1);
        ExercisesBean q1 = ((MyApplication) ex.getApplication()).getExercisesBeans().get(0);
        assertEquals("no", q1.getObjects().get(0).getMychoose());
        assertEquals("yes", q1.getObjects().get(1).getMychoose());
        // Choosing the same option again changes nothing and shows a toast saying it is already
        // chosen.
        choose(first, 1);
        waitForToast("您已经选择了该答案");
        // The analysis is shown only after its button is clicked.
        first.getView().findViewById(R.id.tv_parsing_btn).performClick();
        assertEquals("解析：这是税收的三个基本特征。", text(first, R.id.tv_parsing));
    }

    @Test
    public void answerSheetCountsAndJumps() {
        ExercisesActivity ex = session(test("easy", "4021"));
        // Answers question 1 of 4021 and leaves question 2 unanswered, so the sheet shows 1 done
        // and 1 not done.
        choose(page(ex, 0), 0);
        page(ex, 0).getView().findViewById(R.id.tv_car).performClick();
        // The answer sheet is opened for a result, which is how the chosen question is sent back
        // to the session.
        Intent intent = shadowOf(ex).getNextStartedActivityForResult().intent;
        TestcarActivity car = Robolectric.buildActivity(TestcarActivity.class, intent).setup().get();
        assertEquals("已做：1", text(car, R.id.tv_notdo));
        assertEquals("未做：1", text(car, R.id.tv_do));
        android.widget.GridView grid = car.findViewById(R.id.gv_testinfo);
        // 已做的第1题的格子换给未做的第2题，颜色变回未做的灰色
        android.view.View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(0xFF9E9E9E, ((ColorDrawable) cell.findViewById(R.id.tv_testinfo).getBackground()).getColor());
        cell.performClick();
        // Clicking a cell sets result code 1001 on the sheet.
        assertEquals(1001, shadowOf(car).getResultCode());
        // Hands the sheet's result back to the session by hand, which moves the pager to question
        // 2, item 1.
        shadowOf(ex).receiveResult(intent, 1001, shadowOf(car).getResultIntent());
        assertEquals(1, ((ViewPager) ex.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void scoreComesFromTheAnswersAndTheReviewShowsThem() {
        ExercisesActivity ex = session(test("easy", "4011"));
        // Question 1 is answered correctly and question 2 wrongly, so one right out of two gives
        // 50% and 50分.
        choose(page(ex, 0), 0); // 正确：对
        choose(page(ex, 1), 0); // 6%：错，应为C
        ex.findViewById(R.id.tv_query).performClick();
        TestinfoActivity score = (TestinfoActivity) next(ex);
        assertEquals("1题", text(score, R.id.tv_correct));
        assertEquals("1题", text(score, R.id.tv_error));
        assertEquals("50%", text(score, R.id.tv_probability));
        assertEquals("50分", text(score, R.id.tv_score));

        // 点第2题的格子看解析
        android.widget.GridView grid = score.findViewById(R.id.gv_testinfo);
        // Cell 1 is question 2, so the review should open on that question.
        grid.getAdapter().getView(1, null, grid).performClick();
        ParsingActivity review = (ParsingActivity) next(score);
        ViewPager vp = review.findViewById(R.id.viewpager);
        // The review pager is checked only once both question fragments are attached.
        waitFor(() -> review.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(1, vp.getCurrentItem());
        Fragment second = page(review, 1);
        // Option 0 is shown as A, and the right option of this question is C.
        assertEquals("您的答案是A", text(second, R.id.tv_myanswer));
        assertEquals("正确答案是C", text(second, R.id.tv_answer));
    }

    @Test
    public void savedQuestionIsListedShownAndDeleted() throws Exception {
        ExercisesActivity ex = session(test("mid", "4011"));
        Fragment q = page(ex, 0);
        // The first save succeeds and a second save of the same question is refused with its own
        // toast.
        q.getView().findViewById(R.id.tv_collection).performClick();
        waitForToast("收藏成功！");
        q.getView().findViewById(R.id.tv_collection).performClick();
        waitForToast("您已经收藏过本题了！");

        ProblemCollectActivity saved = Robolectric.buildActivity(ProblemCollectActivity.class).setup().get();
        ListView lv = saved.findViewById(R.id.lv_course);
        // Exactly one saved question, a multiple-choice one, which is the first question of the
        // "mid" session.
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("多选题", ((TextView) row.findViewById(R.id.tv_typename)).getText().toString());
        // Clicks the row through the list so the list's own item listener opens the detail screen.
        lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
        ProblemCollectInfoActivity info = (ProblemCollectInfoActivity) next(saved);
        assertEquals("下列属于流转税的有？", text(info, R.id.tv_context));
        // The saved question comes back with all four of its options.
        assertEquals(4, ((ListView) info.findViewById(R.id.list_exercise)).getAdapter().getCount());

        // 这题在别处删掉、又收藏了另一题，下拉刷新后列表跟着变
        org.xutils.x.getDb(com.calletor.mobileclass.utils.BaseUrl.daoConfig).delete(ExercisesBean.class);
        // Saves question 1 of a "dif" session of the same category, which becomes the only saved
        // question.
        page(session(test("dif", "4011")), 0).getView().findViewById(R.id.tv_collection).performClick();
        // Reads the private listener field of SwipeRefreshLayout by reflection so a
        // pull-to-refresh can be fired without a gesture.
        java.lang.reflect.Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(saved.findViewById(R.id.srf_main))).onRefresh();
        // After the refresh, row 0 shows the newly saved question; the test reads its text from
        // tv_time.
        waitFor(() -> ((TextView) lv.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().equals("税收法律关系的主体包括？"));

        // Long-clicks the row to get the delete dialog, then confirms it with the positive button.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, lv.getAdapter().getItemId(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // After the delete no data rows are left, only footer views if any.
        assertEquals(0, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void categoryWithoutQuestionsSaysSo() {
        // Category 4022 has no questions, so the session shows a toast instead of a pager.
        Robolectric.buildActivity(ExercisesActivity.class, test("self", "4022")).setup();
        waitForToast("该分类没有试题");
    }

    @Test
    public void leavingBeforeTheQuestionsArriveShowsNothing() {
        ActivityController<ExercisesActivity> c;
        // The activity is set up, sent a back key and destroyed while the test holds the backend
        // object's monitor.
        synchronized (backend) { // 后端答复之前就按返回键离开
            c = Robolectric.buildActivity(ExercisesActivity.class, test("easy", "4011")).setup();
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            c.pause().stop().destroy();
        }
        // Waits half a second after the monitor is released, so any late reply has had time to
        // come in.
        settle(500);
        // The pager must still have no adapter, so the destroyed screen did not build pages from
        // the late questions.
        assertNull(((ViewPager) c.get().findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void optionsFailingAfterThePageIsClosedSaySo() {
        // A question with only an id and progress 1, enough for the fragment to ask for its
        // options.
        ExercisesBean q = new ExercisesBean();
        q.setQbid("101");
        q.setProgress(1);
        Bundle args = new Bundle();
        args.putSerializable("fragment", q);
        Fragment page = new ExercisesFragment();
        page.setArguments(args);
        // A plain FragmentActivity hosts the fragment, so no ExercisesActivity logic takes part.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Sets the backend to down before the fragment is added, so its request for options fails.
        backend.down = true;
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The host is destroyed before the failure arrives; the toast must still be shown.
        host.pause().stop().destroy();
        waitForToast("操作失败");
    }

    @Test
    public void reviewOfAQuestionWithoutARightOption() {
        // Question 2 of category 4012 in a "dif" session has no option marked correct.
        ExercisesActivity ex = session(test("dif", "4012"));
        choose(page(ex, 1), 0);
        ex.findViewById(R.id.tv_query).performClick();
        Activity score = next(ex);
        android.widget.GridView grid = score.findViewById(R.id.gv_testinfo);
        grid.getAdapter().getView(1, null, grid).performClick();
        ParsingActivity review = (ParsingActivity) next(score);
        waitFor(() -> review.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals("您的答案是A", text(page(review, 1), R.id.tv_myanswer));
        // With no correct option the answer text ends right after the label, with nothing added.
        assertEquals("正确答案是", text(page(review, 1), R.id.tv_answer));
    }
}
