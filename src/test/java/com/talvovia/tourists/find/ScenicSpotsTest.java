/*
 * Tests the scenic-spot screens reached from the feed's scenic entry, against the test backend and
 * a shadowed Geocoder that resolves any coordinates to one fixed address. The hot page must list
 * the destination's spots in a fixed order and leave out one elsewhere. After
 * TestBackend.deviceFix supplies a location, the nearby tab must light its own underline only,
 * show the geocoded address and nearby spots, and leave out a distant one. The search screen finds
 * a spot by a single-character substring, and its row opens TripScenicDetailsActivity with that
 * spot's entity. page idles the main looper and returns the view of the first fragment of the
 * wanted class.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;
import com.talvovia.tourists.utils.PermissionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The feed's scenic spots: hot ones of the destination, nearby ones by location, and a search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = ScenicSpotsTest.GinzaGeocoder.class)
public class ScenicSpotsTest {

    /** The geocoding service's part: every place is in Ginza. */
    @Implements(Geocoder.class)
    public static class GinzaGeocoder {
        /**
         * Reports the service as available so the app's presence check passes under Robolectric.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores its arguments and returns one address whose first line is set, whatever the
         * coordinates and maxResults.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "东京都中央区银座");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void hotNearbyAndSearchedSpotsOpenTheirDetails() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the app's own permission list so every permission it checks is held.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        FindViews.openFeedTab(main).findViewById(R.id.rl_scenic).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScenicListActivityNew.class.getName(), next.getComponent().getClassName());
        // Built from the intent the main screen started, so it sees the same extras.
        ScenicListActivityNew spots = Robolectric.buildActivity(ScenicListActivityNew.class, next).setup().get();

        // Hot: the destination's spots (Japan by default), the hottest first.
        View hot = page(spots, HotRecommendScenicFragment.class);
        TestBackend.waitFor(() -> FindViews.withText(hot, "富士山") != null);
        // The page's texts joined by commas, so positions in one string give the display order.
        String shown = String.join(",", TestBackend.texts(hot));
        // indexOf positions must rise in order; the joined string is the failure message.
        assertTrue(shown, shown.indexOf("富士山") < shown.indexOf("浅草寺") && shown.indexOf("浅草寺") < shown.indexOf("银座"));
        assertNull(FindViews.withText(hot, "大皇宫"));

        // The device's part: a fix in Ginza comes in (the geocoder names it, see GinzaGeocoder).
        // Nearby: the spots around it, with the address.
        TestBackend.deviceFix(35.6717, 139.765);
        spots.findViewById(R.id.rl_tab_nearby).performClick();
        View nearby = page(spots, NearbyScenicFragment.class);
        // Only the chosen tab's underline is lit.
        assertEquals(0xffff9000, ((ColorDrawable) spots.findViewById(R.id.view_tab_nearby_indicator).getBackground().getCurrent()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) spots.findViewById(R.id.view_tab_hot_indicator).getBackground().getCurrent()).getColor());
        // Polls for both the geocoded address line and a spot near the fix.
        TestBackend.waitFor(() -> FindViews.withText(nearby, "东京都中央区银座") != null && FindViews.withText(nearby, "银座") != null);
        assertNull(FindViews.withText(nearby, "大阪城"));

        // Search by name, and open the spot found.
        spots.findViewById(R.id.iv_search).performClick();
        next = shadowOf(spots).getNextStartedActivity();
        assertEquals(SerchScenicActivity.class.getName(), next.getComponent().getClassName());
        SerchScenicActivity search = Robolectric.buildActivity(SerchScenicActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("寺");
        search.findViewById(R.id.btn_serch).performClick();
        View found = search.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> FindViews.withText(found, "浅草寺") != null);
        // The row, not just the text, is clicked, which must open the spot's details.
        FindViews.row(found, FindViews.withText(found, "浅草寺")).performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen receives the whole entity as a serializable extra named
        // scenicSpotEntity.
        assertEquals("浅草寺", ((ScenicSpotEntity) next.getSerializableExtra("scenicSpotEntity")).getCname());
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed; throws
     * AssertionError naming the type when no such fragment is attached.
     */
    private static View page(ScenicListActivityNew spots, Class<?> type) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : spots.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }
}
