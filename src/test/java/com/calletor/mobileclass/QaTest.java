/*
 * Robolectric tests drive the question screens, the history tabs, the Q&A board with its likes and
 * the question bank against the test `backend` that `AppTest` exposes. Each test starts logged in
 * and builds activities from intents, or hosts a fragment in a bare `AppCompatActivity`. It then
 * clicks views and waits for toasts or adapter counts. It follows the intent that each screen
 * started into the next screen through `next` and `shadowOf`. The `backend` fields `down` and
 * `slow`, set inside single tests, make requests fail or arrive late so the tests can check how
 * lists handle late or failed pages.
 */
package com.calletor.mobileclass;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.AnswerActivity;
import com.calletor.mobileclass.activity.AnsweringInfoActivity;
import com.calletor.mobileclass.activity.AskActivity;
import com.calletor.mobileclass.activity.BankAvtivity;
import com.calletor.mobileclass.activity.BankTypeActivity;
import com.calletor.mobileclass.activity.CoursetypeActivity;
import com.calletor.mobileclass.activity.HistoryActivity;
import com.calletor.mobileclass.activity.QuestionsinfoActivity;
import com.calletor.mobileclass.bean.AnsweringBean;
import com.calletor.mobileclass.bean.AnsweringInfoListBean;
import com.calletor.mobileclass.bean.ProblemFindBean;
import com.calletor.mobileclass.fagment.AnsweringAllFragment;
import com.calletor.mobileclass.fagment.AnsweringFailFragment;
import com.calletor.mobileclass.fagment.AnsweringFragment;
import com.calletor.mobileclass.fagment.AnsweringPassFragment;
import com.calletor.mobileclass.fagment.ProblemFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21-J31: course questions, history, the Q&A board with likes, the question bank. */
public class QaTest extends AppTest {

    /**
     * Runs before every test, so each test begins logged in with the first account; a test that
     * needs the other account logs in again over it, as the answer test does.
     */
    @Before
    public void logIn() throws Exception {
        login("zhangsan", "123456");
    }

    /**
     * The view under `id` must be an `EditText`, or the cast throws `ClassCastException` before
     * any text is set.
     */
    private static void type(AppCompatActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The titles shown by a question list (its footer left out). */
    private static List<String> titles(ListView list) {
        // Rows that are neither bean type, such as a list's footer, add nothing, so the result can
        // be shorter than the adapter: 20 questions plus a footer give 21 items but 20 titles.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ProblemFindBean.Lists) {
                titles.add(((ProblemFindBean.Lists) o).getC_QUESTION_TITLE());
            } else if (o instanceof AnsweringBean.Lists) {
                titles.add(((AnsweringBean.Lists) o).getC_TITLE());
            }
        }
        return titles;
    }

    /** The list of a history tab (0 my questions, 1 my answers) once it has loaded. */
    private static ListView historyTab(int tab) {
        // A fresh `HistoryActivity` on each call, so the tab shows what the backend holds at that
        // moment rather than an earlier load.
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The tab lists are read by index, so all three fragments must exist before index 0 or 1
        // is taken.
        waitFor(() -> h.getSupportFragmentManager().getFragments().size() == 3);
        ListView list = (ListView) h.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_questions);
        // More than one item means at least one row has loaded besides the footer that the lists
        // append.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /**
     * Asserts that the next started activity is of the expected class, then builds that activity
     * from the same intent so its extras reach it; another class fails the assertion.
     */
    private static <T extends AppCompatActivity> T next(AppCompatActivity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pages list on from its first page at the bottom of its scroll view: a page that fails is asked for again on
     * the next scroll, and scrolling on while the page is on its way asks for it once, so next is never asked.
     */
    private static void pageOn(ListView list, String next) {
        // Walks up the parents to the enclosing `NestedScrollView`, which does the paging; a list
        // outside one ends in a failed cast at the top of the view tree.
        View scroll = list;
        while (!(scroll instanceof NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        settle(200); // the first page's request ends first
        // More than 21 items means a second page arrived after the first 20 rows and the footer;
        // `next` is the request that must never be sent.
        pageOn((NestedScrollView) scroll, () -> list.getAdapter().getCount() > 21, next);
    }

    @Test
    public void courseQuestionAskedShowsInMyQuestions() {
        // The course the new question belongs to.
        Intent intent = new Intent().putExtra("courseid", "1");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, intent).setup().get();
        type(ask, R.id.ed_title, "课程视频能下载吗");
        type(ask, R.id.ed_reply, "想离线看视频");
        ask.findViewById(R.id.tv_query).performClick();
        waitForToast("提问成功！");
        // A successful question closes the ask screen.
        assertTrue(ask.isFinishing());
        ListView mine = historyTab(0);
        // The newest question heads the list, so the one just asked is at index 0.
        assertEquals("课程视频能下载吗", titles(mine).get(0));
        // The content typed into the second field is checked in the stored row, since the list
        // shows only titles.
        assertEquals("想离线看视频", backend.find("coursequestions", "C_QUESTION_TITLE", "课程视频能下载吗").get("C_QUESTION_CONTENT").getAsString());
        // Both tabs must page only to their second page, so the third-page request must not be
        // sent.
        pageOn(mine, "pageNum=3");
        pageOn(historyTab(1), "pageNum=3");
    }

    @Test
    public void questionsShowNewestFirstByAnswersAndByCategory() {
        // A bare activity is enough as a host because the fragment needs only the
        // `android.R.id.content` container.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProblemFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.lv_problem);
        waitFor(() -> list.getAdapter().getCount() > 3);
        pageOn(list, "pageNum=3");
        // Compares each row with the one before it and stops before the last item, the footer; the
        // creation dates compare as strings, so a later date must sort as the greater string.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            String newer = ((ProblemFindBean.Lists) list.getAdapter().getItem(i - 1)).getCREATEDATE();
            assertTrue(newer.compareTo(((ProblemFindBean.Lists) list.getAdapter().getItem(i)).getCREATEDATE()) >= 0);
        }
        // Switches the order to the one by answers, after which the question that the data gives
        // the most answers heads the list.
        host.findViewById(R.id.rl_hot).performClick();
        waitFor(() -> titles(list).get(0).equals("增值税专用发票可以跨月认证吗"));

        host.findViewById(R.id.img_classification).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CoursetypeActivity.class.getName(), pick.getComponent().getClassName());
        // Replays the category screen's answer with request code 1 and the category id under
        // `back`, as `CoursetypeActivity` would return it; the chosen category holds exactly one
        // question.
        shadowOf(host).receiveResult(pick, 1, new Intent().putExtra("back", 3L));
        waitFor(() -> titles(list).size() == 1);
        assertEquals("个人所得税专项附加扣除怎么填", titles(list).get(0));

        host.findViewById(R.id.tv_history).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // a list that fails after the page is gone still says so
        backend.down = true;
        host.findViewById(R.id.rl_time).performClick();
        // The fragment is removed before the failed reply comes back, so the toast must come from
        // a fragment that is already gone.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // Clears earlier toasts so the wait sees only the one from the failed reload.
        ShadowToast.reset();
        waitForToast("操作失败");
    }

    @Test
    public void answerToACourseQuestionShowsInItsListAndInMyAnswers() throws Exception {
        // The second account asked the tax question looked up below.
        login("lisi", "654321");
        ListView mine = historyTab(0);
        // `indexOf` gives -1 if the question is missing, and then building the row fails.
        int row = titles(mine).indexOf("个人所得税专项附加扣除怎么填");
        // A row view built directly from the adapter is clicked, so the click must be handled by
        // the row itself and not by the list's item listener.
        mine.getAdapter().getView(row, null, mine).performClick();
        ActivityController<QuestionsinfoActivity> info = Robolectric.buildActivity(QuestionsinfoActivity.class,
                shadowOf((Activity) mine.getContext()).getNextStartedActivity()).setup();
        // The question has no answers yet, so opening it shows this toast.
        waitForToast("该问题还没有人回复");
        assertEquals("子女教育和住房贷款利息能同时扣除吗？", ((TextView) info.get().findViewById(R.id.tv_context)).getText().toString());

        info.get().findViewById(R.id.tv_ask).performClick();
        AnswerActivity answer = next(info.get(), AnswerActivity.class);
        // Submitting with an empty reply gives the prompt and sends nothing; the second click
        // sends the typed reply.
        answer.findViewById(R.id.tv_answer).performClick();
        waitForToast("请填写您的回答");
        type(answer, R.id.ed_reply, "两项可以同时扣除。");
        answer.findViewById(R.id.tv_answer).performClick();
        waitForToast("回复成功！");

        // Taking the question screen through the background and back makes it load its answers
        // again, now exactly the one just given.
        info.pause().stop().restart().start().resume();
        ListView answers = (ListView) info.get().findViewById(R.id.lv_questionsinfo);
        waitFor(() -> answers.getAdapter().getCount() == 1);
        // The answered question now also shows in the "my answers" tab.
        assertTrue(titles(historyTab(1)).contains("个人所得税专项附加扣除怎么填"));
    }

    @Test
    public void emptyFieldsAndAFailedReplyGiveTheirMessages() {
        // Without extras the ask screen still checks its fields: the title is checked first, then
        // the content.
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        ask.findViewById(R.id.tv_query).performClick();
        waitForToast("标题不能为空");
        type(ask, R.id.ed_title, "标题");
        ask.findViewById(R.id.tv_query).performClick();
        waitForToast("内容不能为空");

        // No question has id 999, so the reply is refused and the failure toast shows.
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, new Intent().putExtra("id", "999")).setup().get();
        type(answer, R.id.ed_reply, "回答一个不存在的问题");
        answer.findViewById(R.id.tv_answer).performClick();
        waitForToast("回复失败！");
    }

    /** The board hosted as MainActivity hosts it, and the list of its page (0 all, 1 unresolved, 2 resolved). */
    private static ListView board(AppCompatActivity host, int page) {
        ((ViewPager) host.findViewById(R.id.viewpager_proposition)).setCurrentItem(page);
        // The page index picks the fragment class; a page outside 0 to 2 throws
        // `ArrayIndexOutOfBoundsException`.
        Class<?> type = new Class<?>[]{AnsweringAllFragment.class, AnsweringFailFragment.class, AnsweringPassFragment.class}[page];
        // The board is the host's only fragment, and its three pages live in the board's child
        // fragment manager.
        FragmentManager pages = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        waitFor(() -> pages.getFragments().size() == 3);
        Fragment f = null;
        // Keeps the last page of the wanted class; if none matches, `f` stays null and the next
        // line throws.
        for (Fragment each : pages.getFragments()) {
            f = type.isInstance(each) ? each : f;
        }
        ListView list = (ListView) f.getView().findViewById(R.id.lv_questions);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /**
     * A new host on each call, so the board loads afresh from the backend.
     */
    private static AppCompatActivity hostBoard() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AnsweringFragment()).commitNow();
        return host;
    }

    @Test
    public void boardPagesOnScrollAfterItsViewIsMadeAgain() {
        AppCompatActivity host = hostBoard();
        Fragment board = host.getSupportFragmentManager().getFragments().get(0);
        // the board's view made anew (as after a configuration change) shows its pages again
        host.getSupportFragmentManager().beginTransaction().detach(board).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(board).commitNow();
        for (int page = 0; page < 3; page++) {
            // On every page the third-page request must not be sent while paging past the first
            // page.
            pageOn(board(host, page), "/3/20");
        }
    }

    @Test
    public void boardQuestionShowsUnderItsStateAndAReplyResolvesIt() {
        AppCompatActivity host = hostBoard();
        // This view on the board opens the ask screen.
        host.findViewById(R.id.tv_login).performClick();
        AskActivity ask = next(host, AskActivity.class);
        type(ask, R.id.ed_title, "车船税在哪里缴纳");
        type(ask, R.id.ed_reply, "新买的车要去哪里交车船税？");
        ask.findViewById(R.id.tv_query).performClick();
        waitForToast("提问成功！");

        // A new host so the board's load includes the question just asked.
        host = hostBoard();
        ListView all = board(host, 0);
        assertEquals("车船税在哪里缴纳", titles(all).get(0));
        View row = all.getAdapter().getView(0, null, all);
        // The state image shows on the row of a question that has no reply yet, and that question
        // is also on the unresolved page.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_state).getVisibility());
        assertTrue(titles(board(host, 1)).contains("车船税在哪里缴纳"));

        row.performClick();
        ActivityController<AnsweringInfoActivity> info = Robolectric.buildActivity(AnsweringInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The first four characters are the asker's real name in parentheses, a two-character name
        // plus its brackets.
        assertEquals("(张三)", ((TextView) info.get().findViewById(R.id.tv_time)).getText().toString().substring(0, 4));
        info.get().findViewById(R.id.tv_ask).performClick();
        AnswerActivity answer = next(info.get(), AnswerActivity.class);
        type(answer, R.id.ed_reply, "在交强险投保时一并缴纳。");
        answer.findViewById(R.id.tv_answer).performClick();
        waitForToast("回复成功！");

        info.pause().stop().restart().start().resume();
        ListView replies = (ListView) info.get().findViewById(R.id.lv_questionsinfo);
        // Two items after the reload, with the new reply first; the question has then moved to the
        // resolved page.
        waitFor(() -> replies.getAdapter().getCount() == 2);
        assertEquals("在交强险投保时一并缴纳。", ((AnsweringInfoListBean.Lists) replies.getAdapter().getItem(0)).getC_CONTENT());
        assertTrue(titles(board(hostBoard(), 2)).contains("车船税在哪里缴纳"));
    }

    @Test
    public void likeCountsAndASecondTapTakesItBack() {
        // Opens question 1 directly with its title, without going through the board.
        Intent intent = new Intent().putExtra("qid", "1").putExtra("C_TITLE", "出口退税需要哪些资料");
        AnsweringInfoActivity info = Robolectric.buildActivity(AnsweringInfoActivity.class, intent).setup().get();
        ListView replies = (ListView) info.findViewById(R.id.lv_questionsinfo);
        waitFor(() -> replies.getAdapter().getCount() == 3);
        AnsweringInfoListBean.Lists reply = (AnsweringInfoListBean.Lists) replies.getAdapter().getItem(0);
        // The like image of the first reply's own row, built straight from the adapter.
        ImageView zan = (ImageView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.img_zan);
        long settle = System.currentTimeMillis() + 500; // 先让这一行的点赞状态查询回来
        // Waits half a second of real time before the first tap.
        waitFor(() -> System.currentTimeMillis() > settle);

        zan.performClick();
        // The first reply's count goes from 2 to 3 on the first tap and back to 2 on the second,
        // and the stored row ends at 2.
        waitFor(() -> reply.getC_APPROVECOUNT() == 3);
        assertEquals(R.drawable.zan_action, shadowOf(zan.getDrawable()).getCreatedFromResId());
        // a row bound to another reply while the like state of its former one is on its way shows its own
        backend.slow = "answeringzan/1/1";
        View row = replies.getAdapter().getView(0, null, replies);
        // Rebinds the same row view to the second reply while the first reply's delayed state is
        // still pending.
        replies.getAdapter().getView(1, row, replies);
        settle(800);
        // After the delay the rebound row must still show the plain image, so the late answer for
        // the first reply must not change the row.
        assertEquals(R.drawable.zan, shadowOf(((ImageView) row.findViewById(R.id.img_zan)).getDrawable()).getCreatedFromResId());
        zan.performClick();
        waitFor(() -> reply.getC_APPROVECOUNT() == 2);
        assertEquals(R.drawable.zan, shadowOf(zan.getDrawable()).getCreatedFromResId());
        // The second tap undid the like in the backend too, not only in the list.
        assertEquals(2, backend.find("answeringreplies", "C_ANSWEROID", "1").get("C_APPROVECOUNT").getAsInt());
    }

    @Test
    public void repliesPageOnScrollAndAReloadDropsThePageOnItsWay() {
        ActivityController<AnsweringInfoActivity> info = Robolectric.buildActivity(AnsweringInfoActivity.class,
                new Intent().putExtra("qid", "42")).setup();
        ListView replies = (ListView) info.get().findViewById(R.id.lv_questionsinfo);
        // 21 items are the first 20 replies plus the footer.
        waitFor(() -> replies.getAdapter().getCount() == 21);
        // a reload while the next page is still on its way shows the first page only
        backend.slow = "/2/20";
        // Reaching the bottom asks for page 2, which the backend holds back.
        scrollToBottom((NestedScrollView) info.get().findViewById(R.id.nscroll), 1);
        info.pause().stop().restart().start().resume();
        settle(800);
        // Still 21 after the reload: the late page 2 was dropped and the first page was not
        // doubled.
        assertEquals(21, replies.getAdapter().getCount());
        backend.slow = null;
        // With delays off, paging goes on normally and the third-page request must still not be
        // sent.
        pageOn(replies, "/3/20");
    }

    @Test
    public void questionBankListsACategoryPageByPage() {
        BankTypeActivity types = Robolectric.buildActivity(BankTypeActivity.class).setup().get();
        ExpandableListView tree = (ExpandableListView) types.findViewById(R.id.elv_banktype);
        // The category tree has two groups; the first child of the first group opens the bank.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        tree.expandGroup(0);
        tree.getExpandableListAdapter().getChildView(0, 0, false, null, tree).performClick();
        BankAvtivity bank = next(types, BankAvtivity.class);

        ListView list = (ListView) bank.findViewById(R.id.lv_information);
        waitFor(() -> list.getAdapter().getCount() == 21);
        pageOn(list, "pageNum=3");
        // After paging, 26 items: 25 questions and the footer at index 25, which reports that all
        // are loaded.
        waitFor(() -> list.getAdapter().getCount() == 26);
        View footer = list.getAdapter().getView(25, null, list);
        assertEquals("已加载全部", ((TextView) footer.findViewById(R.id.tv_context)).getText().toString());
    }
}
