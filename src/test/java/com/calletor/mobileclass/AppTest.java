package com.calletor.mobileclass;

import android.os.Looper;
import android.support.v4.widget.NestedScrollView;

import com.calletor.mobileclass.activity.MyApplication;
import com.calletor.mobileclass.bean.LoginBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: one backend replacement per test JVM, and waits that idle the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startShared();
    }

    @After
    public void resetBackend() {
        backend.down = false;
        backend.slow = null;
        backend.asked.clear();
    }

    /** Reaches the bottom of scroll this many times before any reply lands, as a user who keeps scrolling there does. */
    protected static void scrollToBottom(NestedScrollView scroll, int times) {
        for (int i = 0; i < times; i++) {
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100000);
        }
    }

    /** A page that fails on the next scroll to the bottom (the toast tells it failed); the backend is up again after. */
    protected static void failAPage(NestedScrollView scroll) {
        ShadowToast.reset();
        backend.down = true;
        scrollToBottom(scroll, 1);
        waitForToast("操作失败");
        backend.down = false;
    }

    /** Scrolling on at the bottom while the next page is on its way asks for it once: the request after it (next) is never made. */
    protected static void pageOnce(NestedScrollView scroll, BooleanSupplier loaded, String next) {
        scrollToBottom(scroll, 2);
        waitFor(loaded);
        settle(300);
        assertEquals(0, asked(next));
    }

    /** Pages on as a user does: a page that fails is asked for again on the next scroll, and only once. */
    protected static void pageOn(NestedScrollView scroll, BooleanSupplier loaded, String next) {
        failAPage(scroll);
        pageOnce(scroll, loaded, next);
    }

    /** How many of the requests the backend got so far contain text (see Backend.asked). */
    protected static long asked(String text) {
        synchronized (backend.asked) {
            return backend.asked.stream().filter(r -> r.contains(text)).count();
        }
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for ms milliseconds, so that replies still on their way land. */
    protected static void settle(long ms) {
        long until = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the backend's login endpoint and keeps the user in MyApplication, as LoginActivity does. */
    protected static LoginBean login(String username, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mobileclass.server") + "api/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&userpwd=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            LoginBean bean = new Gson().fromJson(s.useDelimiter("\\A").next(), LoginBean.class);
            MyApplication.getInstance().setLoginBean(bean);
            return bean;
        }
    }
}
