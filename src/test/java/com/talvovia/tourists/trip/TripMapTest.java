/*
 * Robolectric tests walk a logged-in tourist from the navigation screen's group header into
 * TravelMapActivity. They check the trip's day list and its markers, and that tapping a marker
 * centres the map on it. They also check speech for a spot, sharing the tour page to WeChat, and
 * the details panel with its itinerary, which back closes before the map. A second test recreates
 * the map screen while its route is still loading and expects the new instance to show the trip.
 * The static helpers next, spotMarkers and find are also used by WeatherCitiesTest; next consumes
 * the application's queue of started intents, so calls that depend on it must run in the order the
 * screens are opened.
 */
package com.talvovia.tourists.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.find.TravelMapActivity;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The trip header opens the map of the tour: its days, today's markers, speech, share, itinerary. */
@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

    @Test
    public void tripHeaderOpensMapOfTodayWithSpeechShareAndItinerary() {
        // The login must come before any screen is built, because the header awaited below needs
        // the tourist's group to show a name.
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The wait checks both that the header view exists and that its group name is non-empty,
        // so the click below acts on a loaded trip.
        TestBackend.waitFor(() -> find(main.getWindow().getDecorView(), R.id.rl_group_info) != null
                && ((TextView) find(main.getWindow().getDecorView(), R.id.tv_group_name)).getText().length() > 0);
        find(main.getWindow().getDecorView(), R.id.rl_group_info).performClick();
        // Robolectric only records started activities, so the intent is fetched here and replayed
        // into a new TravelMapActivity below.
        Intent open = next(app, TravelMapActivity.class);
        assertEquals("1", open.getStringExtra("trip_id"));

        TravelMapActivity map = Robolectric.buildActivity(TravelMapActivity.class, open).setup().get();
        TextView title = map.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> "日本东京大阪6日游".equals(title.getText().toString()));
        // The overview plus the route's three days; the tour is on its second day.
        RecyclerView days = map.findViewById(R.id.recyclerView);
        assertEquals(4, days.getAdapter().getItemCount());
        MapView mapView = map.findViewById(R.id.bmapView);
        // (A free-time plan chosen in FreeTimePlanTest may follow them.)
        assertEquals("[富士山, 银座, 东京新宿华盛顿酒店]", spotMarkers(mapView).subList(0, 3).toString());

        // The whole trip: one marker per day.
        shadowOf(map.getMainLooper()).idle();
        // The idle above lets the day list lay out its rows; getChildAt returns null until then.
        // Row 0 is the overview, which switches the markers to one per day.
        find(days.getChildAt(0), R.id.day_text).performClick();
        assertEquals("[浅草寺, 富士山, 大阪城]", spotMarkers(mapView).toString());
        // A tap on the third day's marker centres the map on it.
        Marker day3 = markers(mapView).get(2);
        // This precondition keeps the map from already being centred there; otherwise the check
        // after the tap would pass without it.
        assertTrue(Math.abs(mapView.getMap().getMapStatus().target.latitude - 34.6873) > 1e-3);
        // The marker's position is projected to screen pixels, and a down event then an up event
        // at that point make one tap (down and event time 0, meta state 0).
        Point at = mapView.getMap().getProjection().toScreenLocation(day3.getPosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0));
        }
        // The tolerance of 1e-6 demands that the centre be the marker's own latitude, not merely
        // close to it.
        assertEquals(34.6873, mapView.getMap().getMapStatus().target.latitude, 1e-6);

        // Speech: the spot's text is spoken through the speech stand-in once its engine is ready.
        find(days.getChildAt(3), R.id.day_text).performClick();
        // Idling binds the chosen day's spot list, whose first row holds the voice button.
        shadowOf(map.getMainLooper()).idle();
        RecyclerView spots = map.findViewById(R.id.recyclerView_day);
        View voice = find(spots.getChildAt(0), R.id.iv_voice);
        voice.performClick();
        // The click created the engine; the test fires its init callback with SUCCESS itself, and
        // the speaking is expected only after that.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(map.getMainLooper()).idle();
        assertEquals("丰臣秀吉所建。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Share through WeChat (installed on the device): the tour's page is handed to WeChat.
        TestBackend.installWeChat();
        map.findViewById(R.id.iv_share_trip).performClick();
        // getLatestDialog returns the dialog most recently shown, here the share chooser.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The option is found by its visible label, not by id.
        find(share.getWindow().getDecorView(), "分享到微信").performClick();
        assertFalse(share.isShowing());
        Intent weChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        // The key holding the page address is not fixed here, so every extra's value is compared;
        // String.valueOf turns null values into "null" rather than failing.
        assertTrue(weChat.getExtras().keySet().stream().anyMatch(k -> String.valueOf(weChat.getExtras().get(k))
                .equals("http://www.travel-share.example/app/share/routeDetail.html?tourId=1")));

        // The trip details (the days' plans, the country's notes) with the itinerary attachment.
        shadowOf(map.getMainLooper()).idle();
        // The looper is idled before and after the click so that the panel's content is bound
        // before it is inspected.
        map.findViewById(R.id.trip_intrduce).performClick();
        shadowOf(map.getMainLooper()).idle();
        View details = map.findViewById(R.id.ll_trip_detail);
        // isShown is true only when the panel and all its ancestors are visible.
        assertTrue(details.isShown());
        assertTrue(find(details, "新干线前往大阪") != null && find(details, "禁止携带肉制品入境") != null);
        assertTrue(map.findViewById(R.id.iv_predivw).isShown());
        map.findViewById(R.id.iv_predivw).performClick();
        // next skips any other started intents until the web view screen's intent appears.
        Intent web = next(app, CommonWebViewActivity.class);
        assertEquals("东京大阪行程", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("upload/itinerary/JP20261215.pdf"));
        // Back first closes the details, then the map.
        map.onBackPressed();
        // The first back must hide the panel without finishing the activity; only the second one
        // finishes it.
        assertFalse(details.isShown() || map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void mapTurnedWhileTheRouteLoadsShowsTheTrip() {
        TestBackend.loginSeedTourist();
        // The map is opened directly with trip id "1", without going through the navigation
        // screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TravelMapActivity.class).putExtra("trip_id", "1");
        ActivityController<TravelMapActivity> controller = Robolectric.buildActivity(TravelMapActivity.class, open).setup();
        // The screen turns before the route arrives, so the first map is gone when its reply comes.
        controller.recreate();
        // The title is read from controller.get() after the recreate, so the view belongs to the
        // new instance.
        TextView title = controller.get().findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> "日本东京大阪6日游".equals(title.getText().toString()));
    }

    /**
     * Drains started intents in order, discarding those for other screens, and returns the first
     * one whose component class is screen. Each call consumes what it reads; an empty queue ends
     * in an AssertionError naming the screen.
     */
    static Intent next(Application app, Class<?> screen) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not opened");
    }

    /** The markers that stand for a spot (not the current location), in the order they were added. */
    private static List<Marker> markers(MapView mapView) {
        // Bounds from (-89, -179) to (89, 179) cover nearly the whole globe, so every marker on
        // the map is returned.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-89, -179)).include(new LatLng(89, 179)).build();
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : mapView.getMap().getMarkersInBounds(world)) {
            // Markers without extra info, such as the current location, are left out.
            if (marker.getExtraInfo() != null) {
                markers.add(marker);
            }
        }
        return markers;
    }

    static List<String> spotMarkers(MapView mapView) {
        List<String> names = new ArrayList<>();
        for (Marker marker : markers(mapView)) {
            // Each spot marker carries its ScenicSpotEntity in its extra bundle under the key
            // "ScenicSpotEntity"; its Chinese name is read.
            names.add(((ScenicSpotEntity) marker.getExtraInfo().getSerializable("ScenicSpotEntity")).getCname());
        }
        return names;
    }

    /**
     * A depth-first, pre-order search that returns the first match or null. An Integer key matches
     * a view id; any other key matches a TextView whose text equals it. A null view yields null,
     * so results of getChildAt can be passed straight in.
     */
    static View find(View view, Object key) {
        if (view == null) {
            return null;
        }
        if (key instanceof Integer ? view.getId() == (Integer) key
                : view instanceof TextView && key.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
