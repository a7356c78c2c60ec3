/*
 * Joins a tour from the Trip tab's add screen, either by join code or by name. A freshly
 * registered tourist finds the Bangkok tour by code and joins it; the add screen closes and the
 * tour then shows among the user's tours. The join is undone at the end. The seed tourist, who is
 * already in the Tokyo tour, gets the server's message and the screen stays open.
 */
package com.talvovia.tourists.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the Trip tab's add button, find a tour by its join code and join it. */
@RunWith(RobolectricTestRunner.class)
public class AddGroupByNameTest {

    @Test
    public void joinsTourFoundByCodeFromTripTab() {
        // A number not used elsewhere gives a new account that belongs to no tour, so the join can
        // succeed.
        TestBackend.loginNewTourist("13900033001");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Screens.click(main.findViewById(R.id.iv_add));
        AddGroupByNameActivity add = Robolectric.buildActivity(AddGroupByNameActivity.class,
                Screens.next(main, AddGroupByNameActivity.class)).setup().get();

        ((EditText) add.findViewById(R.id.et_input_code)).setText("th2027");
        Screens.click(add.findViewById(R.id.btn_selector));
        View row = Screens.row((RecyclerView) add.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("泰国曼谷5日游", Screens.text(row, R.id.tv_group_name));

        Screens.click(row.findViewById(R.id.tv_add_group));
        TestBackend.waitFor(add::isFinishing);
        // The success toast is still readable after the screen has finished.
        assertEquals("加团成功", ShadowToast.getTextOfLatestToast());

        // The joined tour is now among the user's tours.
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class, new Intent()).setup().get();
        View tour = Screens.row((RecyclerView) mine.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("泰国曼谷5日游", Screens.text(tour, R.id.tv_group_name));
        // Leaves tour 2, the tour joined above, so the account's tour list returns to what it was.
        Screens.leaveTour("2");
    }

    @Test
    public void joiningTwiceShowsServerMessageAndStays() {
        TestBackend.loginSeedTourist();
        AddGroupByNameActivity add = Robolectric.buildActivity(AddGroupByNameActivity.class, new Intent()).setup().get();
        Screens.click(add.findViewById(R.id.btn_selector));
        // A search with both fields empty only shows a toast asking for a query.
        assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_input_name)).setText("东京");
        Screens.click(add.findViewById(R.id.btn_selector));
        View row = Screens.row((RecyclerView) add.findViewById(R.id.recyclerView), 1, 0);
        Screens.click(row.findViewById(R.id.tv_add_group));
        // Joining a tour the seed tourist already belongs to brings back the server's message, and
        // the screen neither finishes nor hides the row.
        TestBackend.waitFor(() -> "您已在该团中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(row.isShown());
    }
}
