/*
 * Follows the articles screen from the feed tab: the news entry opens RaidersListActivity, its
 * city label leads through DestinationSwitchActivity and SerchCityActivity, and picking a city
 * there changes the open article list. Robolectric does not launch started activities, so each
 * step reads the intent the previous screen queued and builds the next activity from it. The
 * h2000dp qualifier gives a tall screen so that more list rows are laid out for the text lookups.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The destination's articles, another city's after a switch, and one opened as a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ArticlesTest {

    @Test
    public void articlesFollowTheDestinationAndOpen() {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        FindViews.openFeedTab(main).findViewById(R.id.rl_news).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RaidersListActivity.class.getName(), next.getComponent().getClassName());
        // Building from the queued intent passes its extras to the article list, as a real launch
        // would.
        RaidersListActivity articles = Robolectric.buildActivity(RaidersListActivity.class, next).setup().get();
        View list = articles.findViewById(R.id.recyclerView);
        // Japan by default: the articles of its cities.
        TestBackend.waitFor(() -> FindViews.withText(list, "浅草寺游览攻略") != null && FindViews.withText(list, "大阪城赏樱") != null);

        // Switch to Osaka by a search.
        articles.findViewById(R.id.tv_city).performClick();
        next = shadowOf(articles).getNextStartedActivity();
        DestinationSwitchActivity switcher = Robolectric.buildActivity(DestinationSwitchActivity.class, next).setup().get();
        switcher.findViewById(R.id.ll_serch).performClick();
        // The search screen is built straight from the switcher's queued intent, without checking
        // its target class.
        SerchCityActivity search = Robolectric.buildActivity(SerchCityActivity.class, shadowOf(switcher).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("大阪");
        search.findViewById(R.id.btn_serch).performClick();
        View cities = search.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> FindViews.withText(cities, "大阪") != null);
        // The city label on the article list is asserted right after the click. This shows the
        // pick reaches the open list without the test delivering any result intent to it.
        FindViews.row(cities, FindViews.withText(cities, "大阪")).performClick();
        assertEquals("大阪", ((TextView) articles.findViewById(R.id.tv_city)).getText().toString());
        // The wait requires the Tokyo article to be gone and the Osaka one to remain, so it passes
        // only after a reload for the new city, not while the list is empty.
        TestBackend.waitFor(() -> FindViews.withText(list, "浅草寺游览攻略") == null && FindViews.withText(list, "大阪城赏樱") != null);

        FindViews.row(list, FindViews.withText(list, "大阪城赏樱")).performClick();
        next = shadowOf(articles).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The article id appears twice: as the url's id query parameter and as the articalId
        // extra, both "2" for this article.
        assertEquals("http://articles.example/ctm/writings/index.html?id=2", next.getStringExtra("url"));
        assertEquals("2", next.getStringExtra("articalId"));
    }
}
