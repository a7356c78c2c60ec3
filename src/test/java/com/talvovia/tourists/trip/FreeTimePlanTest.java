/*
 * Follows a free-time day through the trip map. The map of trip 1 opens today's free-time row, and
 * the plan picker shows its advised plans on its own map. The tourist switches to the second plan,
 * reads its reason and confirms it, and the map then shows that plan among the day's spots. The
 * picker's result is handed back with receiveResult on the same intent it was started with. A last
 * step moves to another day and posts a REFRESH_TRIP event on the EventBus to check which day the
 * reloaded map opens on.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.trip.TripMapTest.find;
import static com.talvovia.tourists.trip.TripMapTest.next;
import static com.talvovia.tourists.trip.TripMapTest.spotMarkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.find.TravelMapActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** On a day with free time, the tourist picks one of the advised plans and the map shows it. */
@RunWith(RobolectricTestRunner.class)
public class FreeTimePlanTest {

    @Test
    public void pickedPlanIsSavedAndShownOnTheDay() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, TravelMapActivity.class).putExtra("trip_id", "1");
        TravelMapActivity map = Robolectric.buildActivity(TravelMapActivity.class, open).setup().get();
        TextView title = map.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().toString().equals("日本东京大阪6日游"));
        // Drains work posted during setup so the day's spot list is filled before it is scrolled.
        shadowOf(map.getMainLooper()).idle();
        // Today (day 2) has free time: its row opens the plans.
        RecyclerView spots = map.findViewById(R.id.recyclerView_day);
        // The free-time row is the last item of the day's list.
        int last = spots.getAdapter().getItemCount() - 1;
        spots.scrollToPosition(last);
        // scrollToPosition alone only requests a layout. Measuring and laying out the list at its
        // current size binds the last row, so findViewHolderForAdapterPosition below returns a
        // holder instead of null.
        spots.measure(View.MeasureSpec.makeMeasureSpec(spots.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(spots.getHeight(), View.MeasureSpec.EXACTLY));
        spots.layout(spots.getLeft(), spots.getTop(), spots.getRight(), spots.getBottom());
        find(spots.findViewHolderForAdapterPosition(last).itemView, R.id.tv_free_singht).performClick();
        Intent pickIntent = next(app, IntroduceRoutePickActivity.class);
        assertEquals(2, pickIntent.getIntExtra("day", 0));

        IntroduceRoutePickActivity pick = Robolectric.buildActivity(IntroduceRoutePickActivity.class, pickIntent).setup().get();
        MapView pickMap = pick.findViewById(R.id.bmapView);
        assertEquals("[银座]", spotMarkers(pickMap).toString());
        RecyclerView plans = pick.findViewById(R.id.recyclerView);
        assertEquals(2, plans.getAdapter().getItemCount());
        // Child 1 is the second of the two plans. Selecting it replaces the picker's marker 银座
        // with 浅草寺 without leaving the screen.
        plans.getChildAt(1).performClick();
        assertEquals("[浅草寺]", spotMarkers(pickMap).toString());
        shadowOf(pick.getMainLooper()).idle();
        pick.findViewById(R.id.trip_introduce_reason).performClick();
        // The reason screen receives the reason of the selected plan, which confirms that the
        // second plan is now the current one.
        assertEquals("文化体验", next(app, FreeSinghtIntroduceReasonActivity.class).getStringExtra("reason"));
        shadowOf(pick.getMainLooper()).idle();
        assertTrue(pick.findViewById(R.id.tv_choose_singht).isShown());
        pick.findViewById(R.id.tv_choose_singht).performClick();
        // Confirming goes through the backend, so the finish is awaited rather than checked at
        // once.
        TestBackend.waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());

        // Back on the map, the route is read again and the chosen plan joins today's spots.
        shadowOf(map).receiveResult(pickIntent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> spotMarkers(map.<MapView>findViewById(R.id.bmapView)).contains("浅草寺"));
        // The picked plan's spot comes last, after the spots the day already had.
        assertEquals("[富士山, 银座, 东京新宿华盛顿酒店, 浅草寺]", spotMarkers(map.findViewById(R.id.bmapView)).toString());

        // The picker's day is kept for that one reload only: after the tourist moves to day 3, a
        // refresh of the trip (as after leaving a tour) opens today again.
        shadowOf(map.getMainLooper()).idle();
        RecyclerView days = map.findViewById(R.id.recyclerView);
        // Child 3 of the day strip selects day 3, whose spots include 大阪城.
        find(days.getChildAt(3), R.id.day_text).performClick();
        assertTrue(spotMarkers(map.findViewById(R.id.bmapView)).contains("大阪城"));
        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRESH_TRIP));
        // The refresh brings back the day holding 浅草寺, so the picker's day did not outlive its one
        // reload.
        TestBackend.waitFor(() -> spotMarkers(map.<MapView>findViewById(R.id.bmapView)).contains("浅草寺"));
    }
}
