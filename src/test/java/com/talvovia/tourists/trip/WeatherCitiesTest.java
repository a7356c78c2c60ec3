/*
 * Robolectric test of the weather screen, run with a Geocoder shadow that places every point in
 * Tokyo. It grants the location permissions and sets a device fix, opens the weather screen from
 * the navigation screen, and checks the located city and the tour's city. It then adds a city
 * through the search screen and deletes it after confirming. cities turns the grid's adapter data
 * into labels, and find and next come from TripMapTest.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.trip.TripMapTest.find;
import static com.talvovia.tourists.trip.TripMapTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.TripWeatherEntity;
import com.talvovia.tourists.find.SerchCityActivity;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Weather of the located city and the tour's cities; the tourist adds a city and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherCitiesTest.TokyoGeocoder.class)
public class WeatherCitiesTest {

    /** The device's geocoder: every point is in Tokyo. */
    @Implements(Geocoder.class)
    public static class TokyoGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks Geocoder.isPresent, as
         * LocationClient does before asking for an address, go on to call it.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("东京");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void locatedAndTourCitiesShownAndAddedCityDeleted() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: location allowed and a fix in Tokyo.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is set before the navigation screen is built, so the screen's first location
        // request can find it.
        TestBackend.deviceFix(35.68, 139.76);

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TestBackend.waitFor(() -> find(main.getWindow().getDecorView(), R.id.tv_weather) != null);
        find(main.getWindow().getDecorView(), R.id.tv_weather).performClick();
        // next skips other started intents up to the weather screen's, which is then replayed into
        // a real activity.
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, next(app, WeatherActivity.class)).setup().get();
        RecyclerView grid = weather.findViewById(R.id.recycler_view_weather);
        TestBackend.waitFor(() -> cities(grid).size() > 0);
        // Besides the city grid, the day list is expected to hold exactly three rows.
        assertEquals(3, weather.<RecyclerView>findViewById(R.id.recycler_view_day).getAdapter().getItemCount());
        // The located city is labelled first; the tour's city has neither flag.
        assertEquals("[东京 located, 大阪]", cities(grid).toString());

        // The last cell adds a city: it is searched and picked on the city screen.
        shadowOf(weather.getMainLooper()).idle();
        // getChildAt indexes laid-out views, so the idle above is needed for the cell to exist;
        // the add cell's child index is taken as two below the adapter's item count.
        grid.getChildAt(grid.getAdapter().getItemCount() - 2).performClick();
        SerchCityActivity search = Robolectric.buildActivity(SerchCityActivity.class, next(app, SerchCityActivity.class)).setup().get();
        search.<EditText>findViewById(R.id.et_input).setText("巴黎");
        search.findViewById(R.id.btn_serch).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // The wait needs both results in the adapter and their rows laid out, since getChildAt is
        // read next.
        TestBackend.waitFor(() -> found.getAdapter().getItemCount() > 0 && found.getChildCount() > 0);
        assertEquals("巴黎", ((TextView) find(found.getChildAt(0), R.id.tv_name)).getText().toString());
        // Picking the city returns it to the weather grid, and the wait below expects the grid to
        // grow to three cities.
        found.getChildAt(0).performClick();
        TestBackend.waitFor(() -> cities(grid).size() == 3);
        // The added city carries a non-zero getIsSystem, so it is labelled deletable.
        assertEquals("[东京 located, 大阪, 巴黎 deletable]", cities(grid).toString());

        // The added city is deleted after the confirmation.
        TestBackend.waitFor(() -> grid.getChildCount() >= 3);
        // Child 2 is the added city's cell; tapping it asks for confirmation.
        grid.getChildAt(2).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms, and the wait below expects the list back at two cities.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> cities(grid).size() == 2);
        assertEquals("[东京 located, 大阪]", cities(grid).toString());
    }

    /**
     * Only TripWeatherEntity items become labels; other items are skipped. A label is the name,
     * plus " located" when getCurCity is 1, plus " deletable" when getIsSystem is non-zero; for
     * example curCity 0 and isSystem 1 give "巴黎 deletable".
     */
    private static List<String> cities(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) grid.getAdapter()).getData()) {
            if (o instanceof TripWeatherEntity) {
                TripWeatherEntity w = (TripWeatherEntity) o;
                names.add(w.getCityName() + (w.getCurCity() == 1 ? " located" : "") + (w.getIsSystem() != 0 ? " deletable" : ""));
            }
        }
        return names;
    }
}
