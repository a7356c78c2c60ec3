/*
 * Follows a profile edit from the Mine tab to the server and back. PersonalDataActivity opens with
 * the new tourist's defaults. The test changes the nickname, sex and birthday, picks an education
 * level in TravelRouteOrDegreeActivity and returns that choice by hand, then saves. Afterwards it
 * checks the stored current user, the server's copy of the profile, and the Mine tab's name, which
 * updates without reopening the tab.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Personal data, opened from the Mine tab: the profile is shown, edited, saved (tourist/update) and shown again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    @Test
    public void editedProfileIsSavedAndShownOnMineTab() throws Exception {
        TestBackend.loginNewTourist("13900006001");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View mine = MineTest.openMineTab(main);
        // The phone 13900006001 shows up as the default name 用户6001, which ends in the phone
        // number's last four digits.
        assertEquals("用户6001", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        mine.findViewById(R.id.tv_personal_info).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), open.getComponent().getClassName());

        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class, open).setup().get();
        EditText nick = data.findViewById(R.id.et_nick_name);
        assertEquals("用户6001", nick.getText().toString());
        assertEquals("13900006001", ((TextView) data.findViewById(R.id.tv_mobile)).getText().toString());
        nick.setText("Mei");
        ((RadioButton) data.findViewById(R.id.rb_female)).setChecked(true);
        data.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the field shows 1992-03-09.
        picker.updateDate(1992, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the button click finish before the
        // birthday label is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1992-03-09", ((TextView) data.findViewById(R.id.tv_birthday)).getText().toString());

        data.findViewById(R.id.tv_education).performClick();
        Intent choose = shadowOf(data).getNextStartedActivity();
        TravelRouteOrDegreeActivity degree = Robolectric.buildActivity(TravelRouteOrDegreeActivity.class, choose).setup().get();
        android.support.v7.widget.RecyclerView options = degree.findViewById(R.id.recyclerview);
        // Measuring with 0,0 gives UNSPECIFIED specs, and the layout then creates the option rows
        // so that child 1, the second option, can be read.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        assertEquals("本科", ((TextView) options.getChildAt(1).findViewById(R.id.tv_rute_name)).getText().toString());
        // Checking the row's box selects the option, and the save menu item then sets the
        // chooser's result.
        options.getChildAt(1).findViewById(R.id.scb).performClick();
        shadowOf(degree).clickMenuItem(R.id.save);
        // The chooser's result is forwarded by hand because Robolectric does not pass it back to
        // the calling activity.
        shadowOf(data).receiveResult(choose, shadowOf(degree).getResultCode(), shadowOf(degree).getResultIntent());
        assertEquals("本科", ((TextView) data.findViewById(R.id.tv_education)).getText().toString());

        // Saving sends the profile to the backend and finishes the screen when the request
        // completes, which is why isFinishing is polled.
        shadowOf(data).clickMenuItem(R.id.save);
        TestBackend.waitFor(data::isFinishing);
        assertEquals("本科", TouristsApplication.getInstance().getCurrentUser().getEducation());
        String sso = TouristsApplication.getInstance().getCurrentUser().getSso();
        String server = TestBackend.post("/tourist/findCurTouristInfo.htm", "sso=" + sso);
        // sex 0 is the value saved after the female radio button was checked above.
        assertTrue(server, server.contains("\"nickName\":\"Mei\"") && server.contains("\"sex\":0")
                && server.contains("\"birthday\":\"1992-03-09\""));
        // The Mine tab shows the saved profile again.
        TestBackend.waitFor(() -> "Mei".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
    }
}
