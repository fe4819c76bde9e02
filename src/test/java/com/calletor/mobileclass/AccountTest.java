/*
 * Drives the registration, forgotten-password and customer-service screens under Robolectric
 * against the shared backend from AppTest, checking toasts, the form's inline message view and the
 * rows the backend stores. Registration tests build a full form with fillForm, which opens each
 * picker through pick and selects entries, then click the submit button and wait with waitFor or
 * waitForToast, since server replies arrive later on the main looper. The validation test instead
 * reads the latest toast at once, so it relies on local field checks running one at a time before
 * any request. The after-test reset in AppTest clears only the backend's flags and request log,
 * not its tables, so each test uses its own ID card and mobile numbers.
 */
package com.calletor.mobileclass;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.ForgetActivty;
import com.calletor.mobileclass.activity.LinkQQActivity;
import com.calletor.mobileclass.activity.RegisteredActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02 register, J03 reset a forgotten password, J04 customer-service contacts. */
public class AccountTest extends AppTest {

    /** Taps view until its option picker opens (its list may still be loading), then picks the option at index. */
    private static void pick(View view, int index) {
        // The dialog is compared by identity, not against null, so a picker left over from an
        // earlier pick does not end the wait; the click repeats on each round until a different
        // dialog is the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            view.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        // The newly shown picker is taken as an android.app.AlertDialog, and clicking an item
        // there is what sets the view's text.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(index);
    }

    private static void set(RegisteredActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the latest toast right after the click without idling the looper, so it only sees
     * toasts shown during the click itself; if the click shows none, an earlier toast's text comes
     * back.
     */
    private static String submit(RegisteredActivity a) {
        a.findViewById(R.id.btn_registed).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Index 0 is the second-level organisation whose name the first registration test asserts.
     */
    private static RegisteredActivity fillForm(String idcard, String phone) {
        return fillForm(0, idcard, phone);
    }

    /** Fills the form under the second-level organisation at index unit. */
    private static RegisteredActivity fillForm(int unit, String idcard, String phone) {
        // setup() runs the activity through create, start and resume, so its views and listeners
        // exist before any pick.
        RegisteredActivity a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        pick(a.findViewById(R.id.ed_organization), 0);
        // Index 1 is the organisation that the refusal test registers under.
        pick(a.findViewById(R.id.ed_organization1), unit);
        set(a, R.id.ed_idcard, idcard);
        set(a, R.id.ed_name, "赵六");
        // Tapping the birth-date field opens a DatePickerDialog, and its positive button accepts
        // whatever date the picker opens on.
        a.findViewById(R.id.tv_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        set(a, R.id.ed_phone, phone);
        set(a, R.id.ed_email, "zhaoliu@example.com");
        // Job level entry 0 and education entry 2; the first test checks the education label that
        // entry 2 gives.
        pick(a.findViewById(R.id.tv_level), 0);
        pick(a.findViewById(R.id.tv_record), 2);
        return a;
    }

    @Test
    public void registerThenTheSameIdCardAgain() {
        // An 18-digit ID card and a mobile not used elsewhere, so this registration is accepted.
        RegisteredActivity a = fillForm("110101199001011234", "13900000009");
        assertEquals("市税务局", ((TextView) a.findViewById(R.id.ed_organization1)).getText().toString());
        assertEquals("大学本科", ((TextView) a.findViewById(R.id.tv_record)).getText().toString());
        a.findViewById(R.id.btn_registed).performClick();
        // The success toast shows only after the server replies, hence the wait rather than a
        // direct read.
        waitForToast("您已顺利完成用户注册,等待审核通过后,将以邮件的形式通知您！");
        assertTrue(a.isFinishing());
        // The stored user has STATUS "0", matching the toast's message that the account awaits
        // review.
        assertEquals("0", backend.find("users", "USERNAME", "110101199001011234").get("STATUS").getAsString());

        // The same ID card with a different mobile, so the refusal can only come from the
        // duplicate user, not the mobile check.
        RegisteredActivity again = fillForm("110101199001011234", "13900000010");
        again.findViewById(R.id.btn_registed).performClick();
        TextView message = (TextView) again.findViewById(R.id.tv_context);
        // Server refusals appear in tv_context once it turns visible, not as a toast, so the wait
        // is on its visibility.
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("用户已存在！", message.getText().toString());
    }

    @Test
    public void eachMissingOrMalformedFieldHasItsMessage() {
        // Built without fillForm so every field starts empty; each step fills one field and the
        // next submit names the next failing check.
        RegisteredActivity a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        assertEquals("请选择组织机构", submit(a));
        pick(a.findViewById(R.id.ed_organization), 0);
        assertEquals("请输入您的身份证号", submit(a));
        set(a, R.id.ed_idcard, "12345");
        // "12345" is neither 15 nor 18 characters long, so the ID format check fails.
        assertEquals("不是正确的15位或18位身份证号", submit(a));
        set(a, R.id.ed_idcard, "11010119900101123X");
        assertEquals("请输入真实姓名", submit(a));
        set(a, R.id.ed_name, "赵六");
        // The birth date is then set straight on tv_time rather than through the date picker.
        assertEquals("请输入有效出生日期", submit(a));
        ((TextView) a.findViewById(R.id.tv_time)).setText("1990-01-01");
        set(a, R.id.ed_phone, "1234");
        assertEquals("请输入有效电话", submit(a));
        set(a, R.id.ed_phone, "13900000011");
        set(a, R.id.ed_email, "zhaoliu");
        assertEquals("请输入有效邮箱", submit(a));
        set(a, R.id.ed_email, "zhaoliu@example.com");
        assertEquals("请选择择职", submit(a));
        pick(a.findViewById(R.id.tv_level), 1);
        // Education is the last unset field; no submit in this test reaches the server.
        assertEquals("请选择学历", submit(a));
    }

    @Test
    public void organisationWithoutAdministratorAndMobileInUseAreRefused() {
        // This mobile number already belongs to an account in the backend's data, so the server
        // refuses it.
        RegisteredActivity a = fillForm("110101199202021234", "13800000001");
        a.findViewById(R.id.btn_registed).performClick();
        TextView message = (TextView) a.findViewById(R.id.tv_context);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("手机号码已被注册过", message.getText().toString());

        // 培训中心 has no administrator: the server's 10002 refusal shows in the form
        RegisteredActivity b = fillForm(1, "110101199303031234", "13900000012");
        b.findViewById(R.id.btn_registed).performClick();
        TextView refusal = (TextView) b.findViewById(R.id.tv_context);
        waitFor(() -> refusal.getVisibility() == View.VISIBLE);
        assertTrue(refusal.getText().toString().startsWith("您所选择的组织机构暂未设置管理员"));
        // A refused registration leaves no user row behind.
        assertNull(backend.find("users", "USERNAME", "110101199303031234"));
    }

    @Test
    public void resetPasswordNeedsTheMatchingEmail() {
        ForgetActivty a = Robolectric.buildActivity(ForgetActivty.class).setup().get();
        a.findViewById(R.id.btn_query).performClick();
        // The username is checked before the email, both locally, so the toast is read at once.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_username)).setText("lisi");
        ((EditText) a.findViewById(R.id.ed_email)).setText("lisi-example.com");
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入有效的邮箱地址", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_email)).setText("zhangsan@example.com");
        a.findViewById(R.id.btn_query).performClick();
        // A well-formed email that is not this user's passes the local check and is refused by the
        // server, hence the wait.
        waitForToast("账号或邮箱不正确!");
        ((EditText) a.findViewById(R.id.ed_email)).setText("lisi@example.com");
        a.findViewById(R.id.btn_query).performClick();
        waitForToast("找回密码成功，请查收邮件!");
    }

    @Test
    public void contactsListTheBackendsContacts() {
        LinkQQActivity a = Robolectric.buildActivity(LinkQQActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_linkqq);
        // The list fills once the backend's reply lands; the backend holds three contacts.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // getView builds row 1 directly from the adapter, so no layout pass is needed to read it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("技术支持", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("100002", ((TextView) row.findViewById(R.id.tv_qq)).getText().toString());
    }
}
