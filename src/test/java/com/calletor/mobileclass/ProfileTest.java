/*
 * Exercises the profile, edit, feedback, settings and about screens under Robolectric against the
 * shared test backend. Profile edits go through a helper that opens EditActivity from the row's
 * intent, submits the text and hands the result back to DataActivity, as the system would. Tests
 * that change the user's stored email, phone, photo or the served app version put them back in
 * finally blocks. Settings tests look at the update-check toast and dialog, the mobile data
 * preference in "User", and the files the cache clear removes.
 */
package com.calletor.mobileclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.AboutActivity;
import com.calletor.mobileclass.activity.DataActivity;
import com.calletor.mobileclass.activity.EditActivity;
import com.calletor.mobileclass.activity.FeedbackActivity;
import com.calletor.mobileclass.activity.MainActivity;
import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.activity.SettingActivity;
import com.calletor.mobileclass.bean.LoginBean;
import com.calletor.mobileclass.utils.SysUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51-J56: profile, feedback, settings, update check, cache, about. */
public class ProfileTest extends AppTest {

    /**
     * Reads the current text of a TextView on an activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row, lets EditActivity check the text and hands its result back to the profile. */
    private static void edit(DataActivity data, int row, String value) {
        // The row click starts EditActivity for a result, and that intent is reused when the
        // result is handed back.
        data.findViewById(row).performClick();
        Intent asked = shadowOf(data).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, asked).setup().get();
        ((EditText) edit.findViewById(R.id.ed_content)).setText(value);
        edit.findViewById(R.id.btn_query).performClick();
        // The edit screen must accept the input; a refused input fails here instead of being sent
        // back.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Delivers the edit result to the profile, which then sends the change to the backend.
        shadowOf(data).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    private static void serveVersion(String version) {
        // Changes the version the backend reports to the update check; tests set it back to "1.0".
        backend.db.getAsJsonObject("appversion").addProperty("version", version);
    }

    @Test
    public void profileShowsTheUser() throws Exception {
        login("zhangsan", "123456");
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        // Shows the seeded profile of zhangsan: name, gender, email and phone.
        assertEquals("张三", text(data, R.id.tv_name));
        assertEquals("男", text(data, R.id.tv_gender));
        assertEquals("zhangsan@example.com", text(data, R.id.tv_address));
        assertEquals("13800000001", text(data, R.id.tv_phone));
    }

    @Test
    public void newEmailSavesShowsAndLaterLoginsReturnIt() throws Exception {
        login("zhangsan", "123456");
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        try {
            // The phone is changed first so the later email request can be checked for a MOBILE
            // value it should not carry.
            edit(data, R.id.ll_phone, "13900000001");
            waitForToast("修改成功！");
            // Clears the toast record so the second wait matches the email change and not the
            // phone change.
            ShadowToast.reset();
            edit(data, R.id.ll_condition, "zs@new.example.com");
            waitForToast("修改成功！");
            assertEquals("zs@new.example.com", text(data, R.id.tv_address));
            // A fresh login must return the new email, so the change was stored in the backend and
            // not only on screen.
            assertEquals("zs@new.example.com", login("zhangsan", "123456").getObject().getEMAIL());
            // 改邮箱时不再带上先前改过的手机号
            assertEquals(1, asked("MOBILE="));
        } finally {
            backend.find("users", "USERID", "1").addProperty("EMAIL", "zhangsan@example.com");
            backend.find("users", "USERID", "1").addProperty("MOBILE", "13800000001");
        }
    }

    @Test
    public void editRefusesEmptyAndInvalidInput() {
        // Type "0" edits an email and type "1" a phone number.
        EditActivity email = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("type", "0")).setup().get();
        email.findViewById(R.id.btn_query).performClick();
        // An empty field is refused before any format check.
        assertEquals("请输入您要修改的信息", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.ed_content)).setText("zhangsan.example.com");
        email.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        EditActivity phone = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("type", "1")).setup().get();
        ((EditText) phone.findViewById(R.id.ed_content)).setText("1380000");
        phone.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Neither screen finishes after a refused input, so the user can correct it.
        assertFalse(email.isFinishing() || phone.isFinishing());
    }

    @Test
    public void chosenPhotoUploadsAndShows() throws Exception {
        login("zhangsan", "123456");
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        // Writes a real 40x40 PNG so the width checks below can tell it from the 24x24
        // placeholder.
        File photo = File.createTempFile("head", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        try {
            data.findViewById(R.id.ll_head).performClick();
            Intent asked = shadowOf(data).getNextStartedActivity();
            // The head row asks for content with ACTION_GET_CONTENT; the chosen file comes back as
            // the result data.
            assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
            shadowOf(data).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            LoginBean.Object me = MyApplication.getInstance().getLoginBean().getObject();
            // The local path is stored on the logged-in user first, and the image view shows the
            // 40-pixel photo after that.
            waitFor(() -> photo.getPath().equals(me.getPHOTOPATH()));
            waitFor(() -> shows40(data.findViewById(R.id.img_head)));
            // A new login returns the path the backend now serves, which must be a URL to the same
            // 40-pixel image.
            String served = login("zhangsan", "123456").getObject().getPHOTOPATH();
            assertEquals(40, ImageIO.read(new URL(served)).getWidth());
            // the mine tab of a later login shows the served photo
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeTest.tab(main, "我的");
            waitFor(() -> shows40(main.findViewById(R.id.img_head)));
        } finally {
            // Empties the stored photo path so other tests see the user without a photo.
            backend.find("users", "USERID", "1").addProperty("PHOTOPATH", "");
        }
    }

    /** The view holds the 40x40 photo, not the 24x24 placeholder. */
    private static boolean shows40(View view) {
        // A null drawable counts as not showing the photo.
        Drawable d = ((ImageView) view).getDrawable();
        return d != null && d.getIntrinsicWidth() == 40;
    }

    @Test
    public void unknownUserGetsTheServersMessage() throws Exception {
        // Only the local login object gets USERID 99, so the backend receives an id it does not
        // know.
        login("lisi", "654321").getObject().setUSERID(99);
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        edit(data, R.id.ll_phone, "13900000009");
        waitForToast("用户不存在");
        // The failed change leaves the shown phone at the seeded value.
        assertEquals("13800000002", text(data, R.id.tv_phone));
    }

    @Test
    public void feedbackSendsAndEmptyIsRefused() throws Exception {
        login("lisi", "654321");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_query).performClick();
        // The empty check runs before any request, so the toast is there right after the click.
        assertEquals("输入不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.ed_reply)).setText("视频能不能加倍速播放？");
        feedback.findViewById(R.id.tv_query).performClick();
        waitForToast("反馈成功！");
        // A sent feedback closes the screen.
        assertTrue(feedback.isFinishing());
        JsonArray stored = backend.table("feedback");
        // The new feedback is taken as the last row of the backend table.
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("视频能不能加倍速播放？", last.get("c_MESSAGECONTENT").getAsString());
        // CREATOR is the login name of the user who sent it.
        assertEquals("lisi", last.get("CREATOR").getAsString());
    }

    @Test
    public void mobileDataSwitchKeepsItsStateAcrossARestart() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.sv_3G).performClick();
        // The read default is true, so false here proves the click stored false.
        assertFalse(setting.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("network", true));
        assertFalse(MyApplication.getInstance().isNetwork());
        // 重开后开关仍是关的，再点一次就打开
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.sv_3G).performClick();
        // The default is now false, so true proves the second click stored true.
        assertTrue(again.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("network", false));
        assertTrue(MyApplication.getInstance().isNetwork());
    }

    @Test
    public void updateCheckSaysLatestWhenVersionsAreEqual() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The check runs when the screen opens; with served and installed versions both "1.0" it
        // reports the app is up to date.
        waitForToast("当前已是最新版本");
        assertEquals("当前版本：1.0", text(setting, R.id.tv_vserion));
    }

    @Test
    public void updateCheckOffersANewerVersion() {
        serveVersion("2.0");
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // With "2.0" served, the version label shows the new version and a dialog is showing.
            waitFor(() -> "有新版本：2.0".equals(text(setting, R.id.tv_vserion)));
            assertNotNull(ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the served version so later settings tests see the equal-version case.
            serveVersion("1.0");
        }
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // A 16-byte file under freefile in the SDpath() folder, which the clear must delete.
        File cached = new File(SysUtils.SDpath() + "/freefile/page.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[16]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the update-check toast first, so the latest toast read below is the one from
        // the clear.
        waitForToast("当前已是最新版本");
        setting.findViewById(R.id.ll_clear).performClick();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutOpensWithTheVersion() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_about).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The about screen shows the installed version, "1.0".
        assertEquals("当前版本：1.0", text(about, R.id.tv_version));
    }
}
