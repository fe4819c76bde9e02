package com.calletor.mobileclass;

import com.calletor.mobileclass.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class SmokeTest extends AppTest {
    @Test
    public void opens() throws Exception {
        assertNotNull(login("zhangsan", "123456").getObject());
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
