/*
 * Switches the feed's destination in two ways, first by searching and then from the hot list, and
 * checks that the same feed header and question list follow each choice. The shared openSwitch
 * helper opens the switcher from the country label. It also waits for the hot list and checks that
 * only hot countries appear in it. The h2000dp qualifier makes the screen tall, so more list rows
 * are laid out for the text lookups.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feed's destination is switched from the hot list or by a search; the feed follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DestinationSwitchTest {

    @Test
    public void searchedAndHotDestinationsBecomeTheFeedsDestination() {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The feed view and its country label are captured once. Both switches are then checked
        // against these same views, so the feed must update in place rather than being rebuilt.
        View feed = FindViews.openFeedTab(main);
        TextView country = feed.findViewById(R.id.tv_country);

        // Search "泰" and pick Thailand: the feed shows it and its questions.
        DestinationSwitchActivity switcher = openSwitch(main, country);
        switcher.findViewById(R.id.ll_serch).performClick();
        Intent next = shadowOf(switcher).getNextStartedActivity();
        assertEquals(SerchCityActivity.class.getName(), next.getComponent().getClassName());
        SerchCityActivity search = Robolectric.buildActivity(SerchCityActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("泰");
        search.findViewById(R.id.btn_serch).performClick();
        View results = search.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> FindViews.withText(results, "泰国") != null);
        FindViews.row(results, FindViews.withText(results, "泰国")).performClick();
        // A single pick from the search results finishes both the search screen and the switcher
        // beneath it.
        assertTrue(search.isFinishing());
        assertTrue(switcher.isFinishing());
        assertEquals("泰国", country.getText().toString());
        // The chosen destination's code is also stored under CURREN_CITY_CODE, and the feed's
        // later loads can read it from there.
        assertEquals("TH", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "CURREN_CITY_CODE", ""));
        View questions = feed.findViewById(R.id.rv_question);
        // The question list is polled because it reloads after the switch; a Bangkok question
        // shows that Thailand's questions have arrived.
        TestBackend.waitFor(() -> FindViews.withText(questions, "曼谷有什么必吃的?") != null);

        // Pick Japan from the hot list.
        switcher = openSwitch(main, country);
        View hot = switcher.findViewById(R.id.recyclerView_hot);
        FindViews.row(hot, FindViews.withText(hot, "日本")).performClick();
        assertTrue(switcher.isFinishing());
        assertEquals("日本", country.getText().toString());
        // A Tokyo question confirms that the list reloaded again for Japan after the hot-list
        // pick.
        TestBackend.waitFor(() -> FindViews.withText(questions, "东京地铁怎么买票?") != null);
    }

    /**
     * Clicks the country label, checks that the switcher was the activity started, and builds it
     * from that intent. It returns only once the hot list holds both Japan and Thailand.
     */
    private static DestinationSwitchActivity openSwitch(NavigationActivity main, TextView country) {
        country.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DestinationSwitchActivity.class.getName(), next.getComponent().getClassName());
        DestinationSwitchActivity switcher = Robolectric.buildActivity(DestinationSwitchActivity.class, next).setup().get();
        View hot = switcher.findViewById(R.id.recyclerView_hot);
        TestBackend.waitFor(() -> FindViews.withText(hot, "日本") != null && FindViews.withText(hot, "泰国") != null);
        // Popular: the hot countries only.
        assertNull(FindViews.withText(hot, "法国"));
        return switcher;
    }
}
