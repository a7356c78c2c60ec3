/*
 * Opens day 3 of trip 1 on the trip map and follows its first spot into the detail screen, then
 * its third entry, a hotel. On the spot the test checks the text and has it read aloud through
 * TextToSpeech. It also saves the spot as a favourite twice, hands navigation to the installed
 * Baidu Map app, and opens the article list and one article. Each new screen is built under
 * Robolectric from the intent the previous click started, and each backend-loaded value is awaited
 * before assertions read it.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.trip.TripMapTest.find;
import static com.talvovia.tourists.trip.TripMapTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.find.TravelMapActivity;
import com.talvovia.tourists.message.ScenicArticleListActivity;
import com.talvovia.tourists.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** A spot of the day opens its detail: text, speech, favourite, navigation, articles; a hotel opens as a hotel. */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailTest {

    @Test
    public void spotOfTheDayShowsDetailSpeechFavouriteNavigationAndArticles() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        // The device has Baidu Map installed, for the navigation hand-off.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baiduMap);
        TravelMapActivity map = Robolectric.buildActivity(TravelMapActivity.class,
                new Intent(app, TravelMapActivity.class).putExtra("trip_id", "1")).setup().get();
        TextView title = map.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().toString().equals("日本东京大阪6日游"));
        shadowOf(map.getMainLooper()).idle();
        RecyclerView days = map.findViewById(R.id.recyclerView);
        // Child 3 of the day strip selects day 3, whose first spot is 大阪城.
        find(days.getChildAt(3), R.id.day_text).performClick();
        shadowOf(map.getMainLooper()).idle();
        RecyclerView spots = map.findViewById(R.id.recyclerView_day);
        find(spots.getChildAt(0), R.id.card_view).performClick();

        TripScenicDetailsActivity spot = Robolectric.buildActivity(TripScenicDetailsActivity.class,
                next(app, TripScenicDetailsActivity.class)).setup().get();
        TextView detail = spot.findViewById(R.id.tv_scenic_details);
        TestBackend.waitFor(() -> detail.getText().toString().equals("丰臣秀吉所建。"));
        assertEquals("大阪城", spot.<TextView>findViewById(R.id.toolBarTitle).getText().toString());
        assertEquals("景点介绍", spot.<TextView>findViewById(R.id.tv_introduce).getText().toString());
        assertEquals("地址:大阪市中央区大阪城1-1", spot.<TextView>findViewById(R.id.tv_location).getText().toString());

        spot.findViewById(R.id.iv_voice).performClick();
        // The test drives initialisation itself by calling the registered listener with SUCCESS.
        // Idling then lets the speaking step run, and the last spoken text must equal the detail
        // text.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(spot.getMainLooper()).idle();
        assertEquals("丰臣秀吉所建。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Favourite: saved once, then the server answers that it is saved already.
        shadowOf(spot).clickMenuItem(R.id.collection);
        TestBackend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap sends the same save, and the backend now reports the spot as saved already,
        // which gives a different toast.
        shadowOf(spot).clickMenuItem(R.id.collection);
        TestBackend.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        spot.findViewById(R.id.ll_guide).performClick();
        Intent navigate = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigate.getPackage());
        // The location parameter holds the spot's latitude and longitude as shown in the detail.
        assertEquals("baidumap://map/navi?location=34.6873,135.5262&type=TIME&src=com.example.tourists", navigate.getDataString());

        // Four articles: three shown here, all of them on the article list.
        RecyclerView articles = spot.findViewById(R.id.rv_article);
        // The adapter holds all four articles even though three are shown; the full list belongs
        // to the article list screen opened next.
        assertEquals(4, articles.getAdapter().getItemCount());
        shadowOf(spot.getMainLooper()).idle();
        spot.findViewById(R.id.tv_more_article).performClick();
        ScenicArticleListActivity list = Robolectric.buildActivity(ScenicArticleListActivity.class,
                next(app, ScenicArticleListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_article);
        // At least four rows must be bound before the first one is read.
        TestBackend.waitFor(() -> rows.getChildCount() >= 4);
        View first = rows.getChildAt(0);
        assertEquals("大阪城赏樱", ((TextView) find(first, R.id.tv_title)).getText().toString());
        first.performClick();
        Intent article = next(app, CommonWebViewActivity.class);
        // The article is opened by its id, passed as a string under the articalId key, together
        // with its title.
        assertEquals("2", article.getStringExtra("articalId"));
        assertEquals("大阪城赏樱", article.getStringExtra("title"));

        // The day's hotel opens as a hotel.
        find(spots.getChildAt(2), R.id.card_view).performClick();
        TripScenicDetailsActivity hotel = Robolectric.buildActivity(TripScenicDetailsActivity.class,
                next(app, TripScenicDetailsActivity.class)).setup().get();
        TestBackend.waitFor(() -> hotel.<TextView>findViewById(R.id.tv_introduce).getText().toString().equals("酒店介绍"));
        assertEquals("大阪难波东方酒店", hotel.<TextView>findViewById(R.id.toolBarTitle).getText().toString());
        // The hotel's detail shows no article section.
        assertFalse(hotel.findViewById(R.id.ll_more_article).isShown());
    }
}
