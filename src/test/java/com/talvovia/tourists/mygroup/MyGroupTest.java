/*
 * Robolectric tests for the tour list screen in its two uses. A tourist's own tours are opened
 * from the Trip tab, and tapping a row opens that tour's map. A customer's tours are opened for an
 * advisor with the customer flag; there, tapping a row returns the chosen tour to the caller as
 * the activity result instead of opening a screen.
 */
package com.talvovia.tourists.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.find.TravelMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My tours, opened from the Trip tab's header; and a customer's tours, picked by an advisor. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupTest {

    @Test
    public void tripTabOpensMyToursAndATourOpensItsMap() {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The header link exists only once the tab's content is in the view tree, so the test
        // waits for it before clicking.
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_trip_more) != null);
        Screens.click(main.findViewById(R.id.tv_trip_more));
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class,
                Screens.next(main, MyGroupActivity.class)).setup().get();

        // row waits for exactly one row, since the seed tourist is only in tour 1.
        View row = Screens.row((RecyclerView) mine.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("日本东京大阪6日游", Screens.text(row, R.id.tv_group_name));
        // Only the " 至 " separator between start and end is checked, so the test does not depend
        // on the seed's dates.
        assertTrue(Screens.text(row, R.id.time).contains(" 至 "));
        Screens.click(row.findViewById(R.id.rl_group));
        // The tour id travels to the map as the string extra trip_id.
        assertEquals("1", Screens.next(mine, TravelMapActivity.class).getStringExtra("trip_id"));
    }

    @Test
    public void advisorPicksOneOfHisCustomersTours() {
        TestBackend.start();
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2}", GuideTouristsUserEntity.class));
        // As CustomerInfoActivity opens it for customer 1.
        Intent intent = new Intent().putExtra("tourist_id", 1).putExtra("customer", true);
        // The customer id is passed as an int extra under tourist_id, while tour ids elsewhere
        // travel as strings.
        MyGroupActivity list = Robolectric.buildActivity(MyGroupActivity.class, intent).setup().get();

        View row = Screens.row((RecyclerView) list.findViewById(R.id.recyclerView), 1, 0);
        Screens.click(row.findViewById(R.id.rl_group));
        // In this mode the tap finishes the list at once with RESULT_OK, instead of opening the
        // map.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // The result holds the tour's id and name under the keys MyGroupActivity defines, which is
        // how the caller reads them back.
        assertEquals("1", result.getStringExtra(MyGroupActivity.GROUP_ID));
        assertEquals("日本东京大阪6日游", result.getStringExtra(MyGroupActivity.GROUP_NAME));
    }
}
