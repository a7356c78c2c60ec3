/*
 * Covers the tour introduction screen in two cases. In the first, the seed tourist's tour list
 * opens tour 1. Its introduction shows the itinerary days with their cities, the country notes and
 * a day's plan, opens the itinerary attachment in a web view, and has a back arrow that finishes
 * the screen. In the second, the screen is opened for trip 999, which the backend does not know.
 * It must stay open with its detail area shown and no attachment button.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.TestBackend.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.find.TravelIntroduceActivity;
import com.talvovia.tourists.mygroup.MyGroupActivity;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tour of "my tours" opens its introduction: itinerary, notes before the trip, countries, attachment. */
@RunWith(RobolectricTestRunner.class)
public class TripIntroduceTest {

    @Test
    public void tourOpensItsIntroduction() {
        TestBackend.loginSeedTourist();
        MyGroupActivity tours = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        RecyclerView list = tours.findViewById(R.id.recyclerView);
        // The child count and the tour's text are awaited together, since the search below walks
        // only laid-out rows.
        TestBackend.waitFor(() -> list.getChildCount() > 0 && shownTexts(list).contains("日本东京大阪6日游"));
        View row = null;
        // The row kept is the last laid-out child holding the tour name; the rl_trip_introduce
        // inside it starts the introduction.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains("日本东京大阪6日游")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.rl_trip_introduce).performClick();
        Intent open = shadowOf(tours).getNextStartedActivity();
        assertEquals(TravelIntroduceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("trip_id"));

        TravelIntroduceActivity intro = Robolectric.buildActivity(TravelIntroduceActivity.class, open).setup().get();
        View root = intro.getWindow().getDecorView();
        TestBackend.waitFor(() -> shownTexts(root).contains("D3"));
        // The itinerary's days with their cities, the notes of the tour's country.
        List<String> shown = shownTexts(root);
        // The tour title comes first. From D1 on, each day label is followed by its city, so the
        // six texts after D1's index are read as three day-and-city pairs.
        int d1 = shown.indexOf("D1");
        assertEquals("[日本东京大阪6日游, D1, 东京, D2, 东京, D3, 大阪]", List.of(shown.get(0), shown.get(d1),
                shown.get(d1 + 1), shown.get(d1 + 2), shown.get(d1 + 3), shown.get(d1 + 4), shown.get(d1 + 5)).toString());
        assertTrue(shown.containsAll(List.of("日本", "日语", "100V", "禁止携带肉制品入境")));
        // A day opens to its plan.
        intro.findViewById(R.id.ll_reference).findViewById(R.id.rl_item).performClick();
        assertTrue(shownTexts(root).contains("抵达东京"));

        intro.findViewById(R.id.iv_predivw).performClick();
        Intent attachment = shadowOf(intro).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), attachment.getComponent().getClassName());
        assertEquals("东京大阪行程", attachment.getStringExtra("title"));
        assertTrue(attachment.getStringExtra("url").endsWith("upload/itinerary/JP20261215.pdf"));
        // One title bar, the fragment's: its back arrow closes the screen.
        assertFalse(intro.findViewById(R.id.iv_back).isShown());
        shadowOf(intro.getMainLooper()).idle();
        intro.findViewById(R.id.fl_container).findViewById(R.id.iv_back).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void tourNoLongerThereShowsNoAttachment() {
        TestBackend.loginSeedTourist();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TravelIntroduceActivity.class).putExtra("trip_id", "999");
        TravelIntroduceActivity intro = Robolectric.buildActivity(TravelIntroduceActivity.class, open).setup().get();
        // The backend answers 2003 (no such tour): the screen stays, without an attachment to open.
        TestBackend.waitFor(() -> intro.findViewById(R.id.ll_trip_detail).isShown());
        // When the tour cannot be loaded, the attachment button stays hidden while the screen
        // itself remains open.
        assertFalse(intro.findViewById(R.id.iv_predivw).isShown());
        assertFalse(intro.isFinishing());
    }
}
