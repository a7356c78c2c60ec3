/*
 * Checks the Trip tab of a newly registered tourist who belongs to no group. The country row opens
 * the destination chooser in country mode, and a hot country is picked from it. The date row opens
 * a date picker, whose value is written back as text. Both choices are then read from the
 * backend's tour-message index through index and shown again by a second NavigationActivity built
 * from scratch, so the test covers saving as well as display.
 */
package com.talvovia.tourists.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A tourist without a group sets the country of interest and the travel date on the Trip tab. */
@RunWith(RobolectricTestRunner.class)
public class InterestedCountryTest {

    @Test
    public void touristWithoutGroupSetsCountryAndDate() {
        // A new phone number gives a tourist with no tour, which is what brings up the no-group
        // panel awaited below.
        final GuideTouristsUserEntity user = TestBackend.loginNewTourist("13900001401");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TextView country = main.findViewById(R.id.tv_choose_destination);
        TextView date = main.findViewById(R.id.tv_set_travel_time);
        TestBackend.waitFor(() -> main.findViewById(R.id.ll_no_group).isShown());
        assertEquals("请选择", country.getText().toString());
        assertEquals("请选择", date.getText().toString());

        // The country: picked from the hot countries of the country chooser.
        main.findViewById(R.id.rl_travel_destination).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertTrue(choose.getBooleanExtra(DestinationSwitchActivity.SEARCH_COUNTRY, false));
        DestinationSwitchActivity chooser = Robolectric.buildActivity(DestinationSwitchActivity.class, choose).setup().get();
        RecyclerView hot = chooser.findViewById(R.id.recyclerView_hot);
        // Both the item count and the laid-out children are awaited, since the loop below walks
        // only the children the list has laid out.
        TestBackend.waitFor(() -> hot.getAdapter().getItemCount() > 0 && hot.getChildCount() > 0);
        shadowOf(chooser.getMainLooper()).idle();
        // Every laid-out row named 泰国 is clicked. The asserts after the loop expect that click to
        // finish the chooser and set the country on the tab.
        for (int i = 0; i < hot.getChildCount(); i++) {
            View item = hot.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_city_name)).getText().toString().equals("泰国")) {
                item.performClick();
            }
        }
        assertTrue(chooser.isFinishing());
        assertEquals("泰国", country.getText().toString());

        // The date: 2027-03-08 from the date picker.
        main.findViewById(R.id.rl_travel_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 with day 8 is March 8, shown as
        // 2027-03-08.
        picker.updateDate(2027, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The handling of the positive button is posted, so the looper is drained before the text
        // is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("2027-03-08", date.getText().toString());

        // Both are kept by the backend and shown again when the tab loads anew.
        TestBackend.waitFor(() -> index(user).contains("\"interestedCountry\":\"泰国\"") && !index(user).contains("\"signUpDate\":0"));
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TextView dateAgain = again.findViewById(R.id.tv_set_travel_time);
        TestBackend.waitFor(() -> dateAgain.getText().toString().equals("2027-03-08"));
        assertEquals("泰国", ((TextView) again.findViewById(R.id.tv_choose_destination)).getText().toString());
    }

    /**
     * Wraps the checked IOException from TestBackend.post in UncheckedIOException so the call can
     * sit inside a lambda condition.
     */
    private static String index(GuideTouristsUserEntity user) {
        try {
            return TestBackend.post("/tourMsg/index.htm", "sso=" + user.getSso());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
