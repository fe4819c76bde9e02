/*
 * Exercises the login screen. type builds a fresh LoginActivity, fills in the user and password
 * and clicks login. Each test then checks what follows: either a started MainActivity, with the
 * user stored in the application and in the User preferences, or a toast with no activity started.
 * The preferences written on a successful login fill in the fields on the next start.
 */
package com.calletor.mobileclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calletor.mobileclass.activity.LoginActivity;
import com.calletor.mobileclass.activity.MainActivity;
import com.calletor.mobileclass.activity.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J01: log in. */
public class LoginTest extends AppTest {

    /**
     * Each call builds a new activity, so a test that types twice gets two separate screens.
     */
    private LoginActivity type(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_userid)).setText(user);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void goodLoginOpensMainAndKeepsTheFields() {
        LoginActivity activity = type("zhangsan", "123456");
        // The login answer arrives later, so the test waits for a started activity before reading
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1L, MyApplication.getInstance().getLoginBean().getObject().getUSERID());
        SharedPreferences user = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
        assertEquals("zhangsan", user.getString("username", ""));
        assertEquals("123456", user.getString("password", ""));
        // the next start fills the fields in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.ed_userid)).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity activity = type("", "123456");
        // The empty user is refused with a toast at once. A password of a single space is refused
        // the same way, so a blank field counts as empty.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type("zhangsan", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The first screen, with the empty user, must have started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordAndPendingUserShowTheServersMessage() {
        LoginActivity activity = type("zhangsan", "wrong");
        // These messages come from the server's answers, so the test waits for each toast.
        waitForToast("用户名或密码错误");
        type("wangwu", "111111");
        waitForToast("账号正在审核中");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
