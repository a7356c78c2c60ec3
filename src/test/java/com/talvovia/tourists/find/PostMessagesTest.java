/*
 * Checks the comment-notification path across two users sharing one device session. The tourist
 * posts through TouristApi.saveDynamicInfo; the stored user entity is then swapped for the
 * advisor's so addComment runs as the advisor, and then swapped back. On the main screen the
 * feed's new-message badge must become visible after switching to another tab and back; tapping it
 * opens DynamicMessageActivity, whose row for the comment opens MyDynamicActivity with the post's
 * id, showing the post and the comment prefixed by the commenter's name. The feed's my-posts entry
 * then opens MyDynamicActivity listing the tourist's own posts only.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.find.dynamic.DynamicMessageActivity;
import com.talvovia.tourists.find.dynamic.MyDynamicActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A comment on my post shows as a new message; it opens the post; "我的动态" lists mine only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PostMessagesTest {

    @Test
    public void commentOnMyPostIsNotifiedAndOpensThePost() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.loginSeedTourist();
        String content = "J27 " + System.nanoTime();
        // A one-slot array lets the callback lambdas store the reply, since a lambda can only
        // capture effectively final locals.
        String[] reply = new String[1];
        TouristApi.saveDynamicInfo(app, content, "", "http://video.example/j27.mp4", r -> reply[0] = r);
        TestBackend.waitFor(() -> reply[0] != null);
        // The new post's id, read from the reply's data field, is both commented on and checked
        // later as the extra passed to the post page.
        String postId = JsonUtils.getStringField(JsonUtils.getDataField(reply[0]), "id");
        // The advisor comments on it from the advisor's own phone.
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2}", GuideTouristsUserEntity.class));
        // From here the stored user is the advisor with its own sso, so the addComment call is
        // made as the advisor.
        String comment = "J27 comment " + System.nanoTime();
        // Cleared so the wait below sees the comment's reply and not the earlier post reply.
        reply[0] = null;
        TouristApi.addComment(app, comment, postId, 3, "", r -> reply[0] = r);
        TestBackend.waitFor(() -> reply[0] != null);
        // Back to the tourist, who owns the post and so should receive the notification.
        TestBackend.loginSeedTourist();

        // The feed header tells of new messages once the tab is shown again.
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View feed = FindViews.openFeedTab(main);
        ((View) FindViews.withText(main.getWindow().getDecorView(), "我的").getParent().getParent()).performClick();
        // The badge lives in the feed's view, which stays valid while another tab is shown.
        TextView badge = feed.findViewById(R.id.tv_new_message);
        // Visibility, not isShown, is polled here because the feed tab is hidden while the other
        // tab is selected.
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        FindViews.openFeedTab(main);
        // isShown also requires every ancestor to be visible, so it proves the badge is seen once
        // the feed tab is back.
        assertEquals(true, badge.isShown());
        badge.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicMessageActivity.class.getName(), next.getComponent().getClassName());

        DynamicMessageActivity messages = Robolectric.buildActivity(DynamicMessageActivity.class, next).setup().get();
        View list = messages.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> FindViews.withText(list, comment) != null);
        // Tapping the whole message row, found via the comment text, opens the commented post.
        FindViews.row(list, FindViews.withText(list, comment)).performClick();
        next = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The post page must get the id the backend returned when the post was saved.
        assertEquals(postId, next.getStringExtra("dynamicId"));
        MyDynamicActivity one = Robolectric.buildActivity(MyDynamicActivity.class, next).setup().get();
        View post = one.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> FindViews.withText(post, content) != null);
        // The comment appears as the commenter's display name, a colon and a space, then the text.
        assertNotNull(FindViews.withText(post, "陈顾问: " + comment));

        // My posts: mine, not the others'.
        feed.findViewById(R.id.rl_my_dynamic).performClick();
        // The my-posts entry is started from the main screen, not from the message screens.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDynamicActivity.class.getName(), next.getComponent().getClassName());
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class, next).setup().get();
        View myList = mine.findViewById(R.id.recyclerView);
        // Waits for both this run's post and an earlier post expected to belong to the same
        // tourist.
        TestBackend.waitFor(() -> FindViews.withText(myList, content) != null && FindViews.withText(myList, "浅草寺好多人!") != null);
        // A post text belonging to another user must not be listed.
        assertNull(FindViews.withText(myList, "银座逛街中"));
    }
}
