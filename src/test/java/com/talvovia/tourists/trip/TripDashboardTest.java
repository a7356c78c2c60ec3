/*
 * Exercises the Trip tab's message feed in NavigationActivity with three users: the seed tourist,
 * an advisor account saved directly as a user entity, and no user at all. Messages are found by
 * text through indexOfText, which searches the adapter data serialized to JSON. row turns that
 * index into a laid-out view by adding the adapter's header count and scrolling there. Each tap is
 * checked through next, which takes the next intent the activity started, so taps and reads must
 * stay paired in order.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.TestBackend.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.find.TravelGoodsActivity;
import com.talvovia.tourists.find.dynamic.QuestionActivity;
import com.talvovia.tourists.find.dynamic.QuestionDetailActivity;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.FeedbackActivity;
import com.talvovia.tourists.message.CustomerInfoActivity;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.mygroup.MyGroupActivity;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The Trip tab's message feed: load-more, each kind of message opened, header buttons, login dialog. */
@RunWith(RobolectricTestRunner.class)
public class TripDashboardTest {

    @Test
    public void feedLoadsMoreAndOpensEachKindOfMessage() {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_notification);
        TripMessageAdapter adapter = (TripMessageAdapter) list.getAdapter();
        // The first page is awaited at ten or more items. The oldest message must not be there
        // yet, since the load-more step below is what brings it in.
        TestBackend.waitFor(() -> adapter.getData().size() >= 10);
        assertEquals(-1, indexOfText(adapter, "出境旅行安全提示"));
        // Header buttons (the tour row is TripMapTest's).
        int[] ids = {R.id.tv_weather, R.id.tv_goods, R.id.tv_exchange, R.id.tv_advise, R.id.tv_destination,
                R.id.tv_question, R.id.tv_trip_more};
        // opens runs parallel to ids: the button at each index must start the activity at the same
        // index.
        Class<?>[] opens = {WeatherActivity.class, TravelGoodsActivity.class, ExchangeRateActivity.class,
                FeedbackActivity.class, DestinationActivity.class, QuestionActivity.class, MyGroupActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Reading each intent right after its click keeps the queue of started intents in step
            // with the buttons.
            assertEquals(opens[i].getName(), next(main).getComponent().getClassName());
        }

        // Scrolling to the end asks for the next page (start 10): the oldest message is added below.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The old message landing at index 10 or later shows it was appended after the first ten
        // rather than replacing them.
        TestBackend.waitFor(() -> indexOfText(adapter, "出境旅行安全提示") >= 10);

        // Each kind of row opens differently; the news item opens the web view for article 2.
        row(list, adapter, "出境旅行安全提示").findViewById(R.id.ll_news).performClick();
        Intent news = next(main);
        assertEquals(CommonWebViewActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("url").endsWith("writings/index.html?id=2"));
        assertEquals("2", news.getStringExtra("articalId"));

        row(list, adapter, "出行物品清单已更新").findViewById(R.id.ll_news).performClick();
        assertEquals(TravelGoodsActivity.class.getName(), next(main).getComponent().getClassName());
        row(list, adapter, "请对本次行程进行评价").findViewById(R.id.ll_news).performClick();
        assertTrue(next(main).getStringExtra("url").endsWith("questionnaire.html?tourId=1"));
        // The answered question is opened through the detail link at the end of its text, not
        // through a tap on the row.
        clickDetail((TextView) row(list, adapter, "李导回答了您的问题").findViewById(R.id.tv_question_content));
        Intent question = next(main);
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(1, question.getIntExtra("question_id", 0));

        // Weather (old and new form) and the departure notice with its flights are drawn from their payloads.
        assertTrue(shownTexts(row(list, adapter, "天气预报")).containsAll(List.of("大阪", "多云", "4~12℃")));
        assertTrue(shownTexts(row(list, adapter, "text_day")).containsAll(List.of("东京", "晴", "3~11℃")));
        // Index 4 of the row's shown texts is the first flight line, with departure and arrival
        // airports and the flight number.
        assertTrue(shownTexts(row(list, adapter, "JP20261215")).get(4).startsWith("上海浦东 - 东京成田 (MU523)"));
        // The departure notice opens the tour's itinerary attachment.
        row(list, adapter, "JP20261215").performClick();
        Intent itinerary = next(main);
        assertEquals("东京大阪行程", itinerary.getStringExtra("title"));
        assertTrue(itinerary.getStringExtra("url").endsWith("furl=upload/itinerary/JP20261215.pdf"));

        // The voice notice plays its clip; the icon animates until the clip ends.
        String voice = "http://travelapp.example/upload/voice/notice-8.amr";
        // The shadow media player needs the clip registered before playback, here as a 12000 ms
        // clip with no preparation delay. That lets the click start it so the animation can be
        // checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(12000, 0));
        View notice = row(list, adapter, "notice-8.amr");
        notice.findViewById(R.id.rl_voice).performClick();
        ImageView play = notice.findViewById(R.id.iv_play);
        assertTrue(((AnimationDrawable) play.getDrawable()).isRunning());
    }

    @Test
    public void advisorMessagesOpenCustomerGroupAndSurvey() {
        TestBackend.start();
        // Saving a user entity parsed from JSON puts account 4 in place as the current user
        // without a login screen, and the tab loads its feed.
        TouristsApplication.getInstance().saveUserEntity(new com.google.gson.Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2}", GuideTouristsUserEntity.class));
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_notification);
        TripMessageAdapter adapter = (TripMessageAdapter) list.getAdapter();
        TestBackend.waitFor(() -> indexOfText(adapter, "张领队 邀请您关注") >= 0);

        // Type 7 (and 8) end in a survey link; every advisor message links the customer and the tour.
        TextView survey = row(list, adapter, "小王 对 日本东京大阪6日游").findViewById(R.id.tv_message_content);
        clickDetail(survey);
        assertTrue(next(main).getStringExtra("url").endsWith("questionnaire.html?investigationId=1"));
        // The spans come in text order: the first opens the customer and the second opens the
        // tour's group details.
        ClickableSpan[] links = ((Spanned) survey.getText()).getSpans(0, survey.length(), ClickableSpan.class);
        links[0].onClick(survey);
        Intent customer = next(main);
        assertEquals(CustomerInfoActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals(1, customer.getIntExtra("user_id", -1));
        links[1].onClick(survey);
        Intent group = next(main);
        assertEquals(GroupDetailsActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("id"));

        assertTrue(shownTexts(row(list, adapter, "小王 正在")).containsAll(List.of("回团提醒", "小王 正在 日本东京大阪6日游 中")));
        // Type 15, the leader's invitation: the leader and the tour are links.
        TextView invite = row(list, adapter, "张领队 邀请您关注").findViewById(R.id.tv_message_content);
        ((Spanned) invite.getText()).getSpans(0, invite.length(), ClickableSpan.class)[0].onClick(invite);
        // The first link of the invitation opens the leader's customer page, user 3.
        assertEquals(3, next(main).getIntExtra("user_id", -1));
    }

    @Test
    public void loggedOutTabOffersLogin() {
        TestBackend.start();
        // With no user saved, the tab shows a login dialog at setup, which is taken here as the
        // latest dialog.
        TouristsApplication.getInstance().clearUser();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_unlogin).getVisibility());
    }

    private static Intent next(NavigationActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Serializing each item with Gson lets a match come from any field, whatever the item's type.
     * The first match wins, and -1 is returned when no item matches.
     */
    private static int indexOfText(TripMessageAdapter adapter, String text) {
        List<MultiItemEntity> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (new com.google.gson.Gson().toJson(data.get(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The shown row of the message whose fields hold this text. */
    private static View row(RecyclerView list, TripMessageAdapter adapter, String text) {
        // Adapter positions count the header views before the data, so the data index is shifted
        // by the header count.
        int position = indexOfText(adapter, text) + adapter.getHeaderLayoutCount();
        list.scrollToPosition(position);
        // Scrolling only requests a layout; draining the looper lets it run so that
        // findViewByPosition finds the row.
        shadowOf(list.getContext().getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the "详情>" link at the end of the text. */
    private static void clickDetail(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Only the spans that touch the last character are fetched, and the last of them is
        // clicked, which is the link that ends the text.
        ClickableSpan[] spans = spanned.getSpans(text.length() - 1, text.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(text);
    }
}
