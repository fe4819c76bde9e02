/*
 * Tests the question-writing screens: the four-tab list of the user's own questions by review
 * state, the six-step wizard that writes a new question, and editing a pending question through
 * dialogs. Tabs are read from the pager adapter's fragment at a position, after the pager has been
 * moved there. Wizard steps are built from the previous step's started intent, filled, and
 * clicked. Editing goes through open(), which finds the pending row by title and waits until its
 * four options have loaded. Backend rows added for paging are removed in a finally block.
 */
package com.calletor.mobileclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.MainActivity;
import com.calletor.mobileclass.activity.PropositionActivity;
import com.calletor.mobileclass.activity.PropositioninfoActivity;
import com.calletor.mobileclass.activity.PropositiontypeActivity;
import com.calletor.mobileclass.activity.ReleasefiveActivity;
import com.calletor.mobileclass.activity.ReleasefourActivity;
import com.calletor.mobileclass.activity.ReleaseoneActivity;
import com.calletor.mobileclass.activity.ReleasesixActivity;
import com.calletor.mobileclass.activity.ReleasethreeActivity;
import com.calletor.mobileclass.activity.ReleasetwoActivity;
import com.calletor.mobileclass.adapter.PropositionpagerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42 my questions by review state, J43 the six-step wizard, J44 editing a pending question. */
public class PropositionTest extends AppTest {

    /** The list of the tab at position (待审批, 已通过, 审核中, 未通过). */
    static ListView tab(PropositionActivity activity, int position) {
        // Moving the pager first lets the tab be shown, and with it loaded, before its list is
        // read.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_proposition);
        pager.setCurrentItem(position);
        // Takes the fragment from the adapter by position and reads its view; the fragment must
        // already have created that view.
        View page = ((PropositionpagerAdapter) pager.getAdapter()).getItem(position).getView();
        return (ListView) page.findViewById(R.id.lv_questions);
    }

    static int rows(ListView list) {
        // Counts data rows only, leaving out footer views.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_context)).getText().toString();
    }

    /** Types text into ed_context, ticks checkbox if asked, taps the button and gives the intent it started. */
    static Intent step(Class<? extends AppCompatActivity> screen, Intent intent, String text, boolean right, int button) {
        // Returns null when the step refuses its input, because then no activity is started.
        return shadowOf(fill(screen, intent, text, right, button)).getNextStartedActivity();
    }

    static Activity fill(Class<? extends AppCompatActivity> screen, Intent intent, String text, boolean right, int button) {
        // Each call builds a fresh screen from the intent, so what earlier steps entered reaches
        // it only through the intent.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) activity.findViewById(R.id.ed_context)).setText(text);
        if (right) {
            ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        }
        // Clears old toasts so the latest toast afterwards comes from this click.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        return activity;
    }

    /** Fills the dialog that view opens and confirms it. */
    static void edit(View view, String text, Boolean right) {
        view.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_context)).setText(text);
        // A null right leaves the checkbox as it was, as used for the title and the analysis,
        // which have none.
        if (right != null) {
            ((CheckBox) dialog.findViewById(R.id.cb_answer)).setChecked(right);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the confirm before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the 待审批 row with this title as the list does. */
    static PropositioninfoActivity open(String title) {
        PropositionActivity activity = Robolectric.buildActivity(PropositionActivity.class).setup().get();
        // Only the 待审批 tab is searched, so only pending questions can be opened.
        ListView list = tab(activity, 0);
        waitFor(() -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows show the title after the prefix "题目：", so the match adds that prefix.
            if (text(row).equals("题目：" + title)) {
                row.performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                PropositioninfoActivity info = Robolectric.buildActivity(PropositioninfoActivity.class, next).setup().get();
                ListView options = (ListView) info.findViewById(R.id.list_question);
                // The info screen is returned only once all four options are in its list.
                waitFor(() -> options.getAdapter().getCount() == 4);
                return info;
            }
        }
        // Thrown when no pending row has this title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void eachTabListsItsStateAndThePassedOnesPage() throws Exception {
        login("zhangsan", "123456");
        PropositionActivity activity = Robolectric.buildActivity(PropositionActivity.class).setup().get();
        ListView pending = tab(activity, 0);
        // zhangsan has 2 pending questions, 21 passed, 1 in review and 1 failed.
        waitFor(() -> rows(pending) == 2);
        ListView passed = tab(activity, 1);
        waitFor(() -> rows(passed) == 20);
        // The first passed row is question 21.
        assertEquals("题目：已通过的第21题", text(passed.getAdapter().getView(0, null, passed)));
        NestedScrollView nscroll = (NestedScrollView) ((View) passed.getParent());
        // Scrolls the NestedScrollView to the height of its child, the bottom, which loads the
        // second page of passed questions.
        nscroll.scrollTo(0, nscroll.getChildAt(0).getMeasuredHeight());
        waitFor(() -> rows(passed) == 21);
        ListView review = tab(activity, 2);
        waitFor(() -> rows(review) == 1);
        assertEquals("题目：纳税申报期限一般为次月多少日内？", text(review.getAdapter().getView(0, null, review)));
        ListView failed = tab(activity, 3);
        waitFor(() -> rows(failed) == 1);

        // 未通过的题只能查看
        failed.getAdapter().getView(0, null, failed).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Failed questions open with state "7".
        assertEquals("7", next.getStringExtra("state"));
        PropositioninfoActivity info = Robolectric.buildActivity(PropositioninfoActivity.class, next).setup().get();
        waitFor(() -> ((ListView) info.findViewById(R.id.list_question)).getAdapter().getCount() == 4);
        // The save button is hidden, so a failed question can only be viewed.
        assertEquals(View.GONE, info.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void eachTabLoadsWhenShownAndPagesOncePerScroll() throws Exception {
        login("zhangsan", "123456");
        // 待审批、审核中、未通过各加20题，四个标签页都有第二页
        JsonArray table = backend.table("propositions");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Each added question is a copy of the row whose C_OID is 5, made by a round trip
            // through gson.
            JsonObject q = backend.gson.fromJson(backend.find("propositions", "C_OID", "5"), JsonObject.class);
            q.addProperty("C_OID", 1000 + i);
            // Picks a state by block of 20: i from 0 to 19 gives "3", 20 to 39 gives "9" and 40 to
            // 59 gives "7"; for example i=25 gives 25/20=1, the "9" at index 1.
            q.addProperty("C_STATE", "397".substring(i / 20, i / 20 + 1));
            added.add(q);
            table.add(q);
        }
        // The state of each tab by position: pending, passed, in review and failed.
        String[] states = {"3", "8", "9", "7"};
        // Totals after paging: pending 2+20=22, passed 21, in review 1+20=21 and failed 1+20=21.
        int[] all = {22, 21, 21, 21};
        try {
            for (int p = 0; p < 4; p++) {
                // 翻页器在碎片挂上之前就把第p页设为可见
                ActivityController<PropositionActivity> c = Robolectric.buildActivity(PropositionActivity.class).create();
                ((ViewPager) c.get().findViewById(R.id.viewpager_proposition)).setCurrentItem(p);
                // The page is chosen between create and start, so tab p is marked current before
                // its fragment is attached.
                PropositionActivity activity = c.start().resume().visible().get();
                ListView list = tab(activity, p);
                waitFor(() -> rows(list) == 20);
                int n = all[p];
                // Paging must stop at the tab's total, and the request fragment names that tab's
                // state, page 3 and size 20.
                pageOn((NestedScrollView) list.getParent(), () -> rows(list) == n, "/" + states[p] + "/3/20");
                // 之后切到的待审批页也加载
                ListView pending = tab(activity, 0);
                // Switching back to 待审批 later must still load it, whatever tab was shown first.
                waitFor(() -> rows(pending) >= 20);
            }
        } finally {
            // Removes the 60 copies so other tests see the seeded table.
            added.forEach(table::remove);
        }
    }

    @Test
    public void aQuestionWrittenInSixStepsShowsAsPending() throws Exception {
        login("lisi", "654321");
        PropositiontypeActivity types = Robolectric.buildActivity(PropositiontypeActivity.class).setup().get();
        ListView list = (ListView) types.findViewById(R.id.lv_proposition);
        // Two top-level categories.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // 表格里的叶子分类（征管法）直接进入第一步
        AdapterView<?> grid = (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.gv_proposition);
        // Item 0 in the grid of row 0 is the leaf 3711, which opens step one at once.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals("3711", next.getStringExtra("type"));

        // Step one takes the question text; steps two to five take one option each.
        next = step(ReleaseoneActivity.class, next, "个人所得税的起征点是每月多少元？", false, R.id.tv_next);
        next = step(ReleasetwoActivity.class, next, "3000元", false, R.id.tv_next);
        // Step three ticks its box, so its option, 5000元, is the only right one.
        next = step(ReleasethreeActivity.class, next, "5000元", true, R.id.tv_next);
        next = step(ReleasefourActivity.class, next, "8000元", false, R.id.tv_next);
        next = step(ReleasefiveActivity.class, next, "10000元", false, R.id.tv_next);
        // Step six takes the analysis and submits with tv_query instead of tv_next.
        Activity six = fill(ReleasesixActivity.class, next, "现行基本减除费用为每月5000元。", false, R.id.tv_query);
        waitForToast("提交成功");
        next = shadowOf(six).getNextStartedActivity();
        // After submitting, the app goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        PropositionActivity activity = Robolectric.buildActivity(PropositionActivity.class).setup().get();
        ListView pending = tab(activity, 0);
        // lisi had no questions before, so the new one is the only pending row.
        waitFor(() -> rows(pending) == 1);
        assertEquals("题目：个人所得税的起征点是每月多少元？", text(pending.getAdapter().getView(0, null, pending)));
        // The stored question keeps the leaf category chosen in the grid, and its creator id is 2.
        assertEquals("3711", backend.find("propositions", "CREATORID", "2").get("TREEID").getAsString());
    }

    @Test
    public void emptyStepsAndNoCorrectOptionAreRefused() {
        // A made-up intent already carrying a question, a category and four options, so each step
        // can be started on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseoneActivity.class)
                .putExtra("context", "题目").putExtra("type", "3711")
                .putExtra("a", "甲0@@").putExtra("b", "乙0@@").putExtra("c", "丙0@@").putExtra("d", "丁0");
        Class[] steps = {ReleaseoneActivity.class, ReleasetwoActivity.class, ReleasethreeActivity.class,
                ReleasefourActivity.class, ReleasefiveActivity.class};
        for (Class step : steps) {
            // Every step from one to five refuses empty text with the same toast and starts
            // nothing.
            assertNull(step(step, intent, "", false, R.id.tv_next));
            assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
        }
        // Step five with an option but no ticked box is refused, because no option of this intent
        // is marked correct.
        assertNull(step(ReleasefiveActivity.class, intent, "丁", false, R.id.tv_next));
        assertEquals("必须有一个正确答案！", ShadowToast.getTextOfLatestToast());
        // Step six refuses an empty analysis.
        assertNull(step(ReleasesixActivity.class, intent, "", false, R.id.tv_query));
        assertEquals("解析不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPendingQuestionsTitleOptionAndAnalysisAreSaved() throws Exception {
        login("zhangsan", "123456");
        PropositioninfoActivity info = open("增值税的基本税率是多少？");
        // Shows the seeded analysis with its "解析：" prefix.
        assertEquals("解析：现行增值税基本税率为13%。", ((TextView) info.findViewById(R.id.tv_parsing)).getText().toString());
        edit(info.findViewById(R.id.tv_title), "增值税一般纳税人的基本税率是多少？", null);
        ListView options = (ListView) info.findViewById(R.id.list_question);
        // Option row 1 gets new text and is marked correct.
        edit(options.getAdapter().getView(1, null, options), "9%（交通运输）", true);
        edit(info.findViewById(R.id.tv_parsing), "基本税率13%，交通运输等9%。", null);
        // Tapping tv_delete sends all three edits, and a saved edit closes the screen.
        info.findViewById(R.id.tv_delete).performClick();
        waitForToast("修改成功！");
        assertTrue(info.isFinishing());

        // Opening by the new title works only if the title change was stored.
        PropositioninfoActivity again = open("增值税一般纳税人的基本税率是多少？");
        ListView changed = (ListView) again.findViewById(R.id.list_question);
        View row = changed.getAdapter().getView(1, null, changed);
        // Option row 1 shows its text in tv_d.
        assertEquals("9%（交通运输）", ((TextView) row.findViewById(R.id.tv_d)).getText().toString());
        // The stored analysis now shows with the same prefix.
        assertEquals("解析：基本税率13%，交通运输等9%。", ((TextView) again.findViewById(R.id.tv_parsing)).getText().toString());
    }

    @Test
    public void anEditLeavingNoCorrectOptionIsRefused() throws Exception {
        login("zhangsan", "123456");
        PropositioninfoActivity info = open("小规模纳税人适用哪种计税方法？");
        ListView options = (ListView) info.findViewById(R.id.list_question);
        // Unticks option 0, which leaves the question with no correct option.
        edit(options.getAdapter().getView(0, null, options), "简易计税", false);
        info.findViewById(R.id.tv_delete).performClick();
        // The save is refused before sending, with a toast.
        assertEquals("每题必须有一个正确答案！", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the edit can be corrected.
        assertTrue(!info.isFinishing());
    }
}
