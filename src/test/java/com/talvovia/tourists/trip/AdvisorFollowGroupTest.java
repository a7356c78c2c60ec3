/*
 * Robolectric test of the advisor's tour search and followed-tours screens, run against the test
 * backend. It uses TripMapTest's find and next helpers, passing the application to next for each
 * screen that is started. The search runs first by a start date thirty days ahead, then with a
 * name added. The follow state is checked on the search row, on the followed list and on a freshly
 * built followed list.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.trip.TripMapTest.find;
import static com.talvovia.tourists.trip.TripMapTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The advisor searches a tour, follows it, finds it among the followed tours and unfollows it there. */
@RunWith(RobolectricTestRunner.class)
public class AdvisorFollowGroupTest {

    @Test
    public void advisorFollowsSearchedTourAndUnfollowsItFromFollowedList() {
        TestBackend.start();
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2}", GuideTouristsUserEntity.class));
        Application app = RuntimeEnvironment.getApplication();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The search entry is part of the advisor's tab content, which loads after setup, so it
        // must be both present and shown before the click.
        TestBackend.waitFor(() -> find(main.getWindow().getDecorView(), R.id.tv_advisor_search_group) != null
                && find(main.getWindow().getDecorView(), R.id.tv_advisor_search_group).isShown());
        find(main.getWindow().getDecorView(), R.id.tv_advisor_search_group).performClick();
        AdvisorSearchGroupActivity search = Robolectric.buildActivity(AdvisorSearchGroupActivity.class,
                next(app, AdvisorSearchGroupActivity.class)).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_result);
        // By start date alone: the tour leaving in 30 days.
        search.findViewById(R.id.iv_choose_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls over month and year ends, and updateDate takes the same zero-based
        // month that Calendar.MONTH returns.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 30);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's listener put the chosen date on the search screen before the
        // search runs.
        shadowOf(search.getMainLooper()).idle();
        search.findViewById(R.id.tv_search).performClick();
        TestBackend.waitFor(() -> results.getChildCount() > 0 && row(results, "泰国曼谷5日游") != null);
        // The data list is kept so the next search can be detected by the adapter holding a
        // different list.
        List<?> byDate = ((BaseQuickAdapter) results.getAdapter()).getData();
        // The date alone already narrows the results to the one tour.
        assertEquals(1, byDate.size());

        // By name (and that date).
        shadowOf(search.getMainLooper()).idle();
        search.<EditText>findViewById(R.id.et_phone_or_name).setText("泰国");
        search.findViewById(R.id.tv_search).performClick();
        // The comparison is by reference: the name search is done once the adapter holds a new
        // list object, even if its contents are equal.
        TestBackend.waitFor(() -> ((BaseQuickAdapter) results.getAdapter()).getData() != byDate);
        shadowOf(search.getMainLooper()).idle();
        View tour = row(results, "泰国曼谷5日游");
        assertEquals("团编号: TH20270115", text(tour, R.id.tv_group_serial_num));
        assertEquals("+关注", text(tour, R.id.tv_follow));
        find(tour, R.id.tv_follow).performClick();
        // The button's text changes only after the follow call returns, and the row is looked up
        // again on each poll.
        TestBackend.waitFor(() -> "已关注".equals(text(row(results, "泰国曼谷5日游"), R.id.tv_follow)));

        // The followed tours list holds it; unfollowing there takes effect on the server.
        shadowOf(search.getMainLooper()).idle();
        search.findViewById(R.id.tv_my_follow_group).performClick();
        MyFollowGroupActivity followed = Robolectric.buildActivity(MyFollowGroupActivity.class,
                next(app, MyFollowGroupActivity.class)).setup().get();
        RecyclerView list = followed.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> row(list, "泰国曼谷5日游") != null);
        // The loaded list is no longer covered by the refresh indicator.
        assertFalse(((SwipeRefreshLayout) followed.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals("已关注", text(row(list, "泰国曼谷5日游"), R.id.tv_follow));
        find(row(list, "泰国曼谷5日游"), R.id.tv_follow).performClick();
        TestBackend.waitFor(() -> "+关注".equals(text(row(list, "泰国曼谷5日游"), R.id.tv_follow)));

        // This screen is built without an intent and loads from the server. Its empty state
        // therefore shows only if the unfollow was stored.
        MyFollowGroupActivity again = Robolectric.buildActivity(MyFollowGroupActivity.class).setup().get();
        RecyclerView none = again.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> find(again.getWindow().getDecorView(), R.id.no_data).isShown());
        assertNull(row(none, "泰国曼谷5日游"));
    }

    /**
     * Only the children attached to the RecyclerView are searched, so a row that is not laid out
     * counts as absent and gives null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, name) != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // find looks the view up by id within the row, and the view is read as a TextView.
        return ((TextView) find(row, id)).getText().toString();
    }
}
