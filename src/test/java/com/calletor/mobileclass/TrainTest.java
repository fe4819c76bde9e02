/*
 * A Robolectric test of the training-class list for the logged-in user. It pages that list by
 * scrolling and checks that its rows match exactly the classes in the backend table whose member
 * ids include user 1. It then opens one class and checks its name and its course fragment.
 */
package com.calletor.mobileclass;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletor.mobileclass.activity.TrainActivity;
import com.calletor.mobileclass.activity.TraininfoActivity;
import com.calletor.mobileclass.bean.TrainListBean;
import com.calletor.mobileclass.fagment.TrainlistFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J57: training classes. */
public class TrainTest extends AppTest {

    @Test
    public void classesOfTheUserPageOnScrollAndARowOpensTheClass() throws Exception {
        login("zhangsan", "123456");
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();
        ListView list = (ListView) train.findViewById(R.id.lv_train);
        // 第一页20个班（加上表尾）
        waitFor(() -> list.getAdapter().getCount() == 21);
        NestedScrollView nscroll = (NestedScrollView) train.findViewById(R.id.nscroll);
        // 23 items means 22 classes plus the footer, and the third-page request is never sent.
        pageOn(nscroll, () -> list.getAdapter().getCount() == 23, "/3/20");
        TextView footer = (TextView) train.findViewById(R.id.tv_context);
        assertEquals("已加载全部", footer.getText().toString());
        // the classes whose members include zhangsan (user 1), and no others
        Set<String> mine = new HashSet<>();
        // Builds the expected names from the backend table: every class whose `USERIDS` contains
        // 1.
        for (JsonElement c : backend.table("trainclasses")) {
            if (c.getAsJsonObject().getAsJsonArray("USERIDS").contains(new JsonPrimitive(1))) {
                mine.add(c.getAsJsonObject().get("CLASSNAME").getAsString());
            }
        }
        Set<String> shown = new HashSet<>();
        // Indexes 0 to 21 are the 22 classes and leave out the footer at index 22; comparing sets
        // ignores the order of the rows.
        for (int i = 0; i < 22; i++) {
            shown.add(((TrainListBean.Lists) list.getAdapter().getItem(i)).getCLASSNAME());
        }
        assertEquals(mine, shown);

        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(train).getNextStartedActivity();
        assertEquals(TraininfoActivity.class.getName(), next.getComponent().getClassName());
        TraininfoActivity info = Robolectric.buildActivity(TraininfoActivity.class, next).setup().get();
        // The detail screen holds two fragments, and the second lists the class's courses.
        waitFor(() -> info.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals("税收业务骨干班（第1期）", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        Fragment courses = info.getSupportFragmentManager().getFragments().get(1);
        assertEquals(TrainlistFragment.class, courses.getClass());
        ListView lv_course = (ListView) courses.getView().findViewById(R.id.lv_course);
        assertEquals(3, lv_course.getAdapter().getCount());
        // The course list holds plain strings, so an item compares directly with a name.
        assertEquals("增值税实务", lv_course.getAdapter().getItem(1));
    }
}
