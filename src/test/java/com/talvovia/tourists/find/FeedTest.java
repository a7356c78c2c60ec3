/*
 * Exercises the travel-circle tab as a logged-in tourist and as a logged-out visitor. In the first
 * test an own video post is saved through the API before the main screen opens. That post is then
 * liked, commented on, replied to, and opened as video and author, a header question is opened,
 * and finally the post is deleted after confirmation. Every started screen is checked only through
 * the intent it queues. The second test starts the backend with no login and checks that the posts
 * still show, but commenting, posting and opening one's own posts are refused. The h2000dp
 * qualifier makes the screen tall so more rows are laid out.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.find.dynamic.QuestionDetailActivity;
import com.talvovia.tourists.find.vedio.PlayVideoActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The travel-circle tab shows the posts; like, comment, reply, open video/author/question, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedTest {

    @Test
    public void feedTabShowsPostsAndActsOnThem() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        // The destination chosen earlier (DestinationSwitchActivity keeps it so).
        PreferenceUtils.putString(app, "CURREN_CITY_NEW", "日本");
        // Both preferences are written before the main screen is built, so the feed opens on this
        // destination; the header check below confirms it.
        PreferenceUtils.putString(app, "CURREN_CITY_CODE", "1^25");
        // An own video post, saved as CreateVideoDynamicActivity saves it.
        final String content = "J25 " + System.nanoTime();
        final String[] saved = new String[1];
        // The nanoTime suffix makes the content unique, so later text lookups hit this post only.
        // The save is asynchronous: the callback stores the reply, and the wait below polls until
        // it is set.
        TouristApi.saveDynamicInfo(app, content, "http://img.example/cover.jpg", "http://video.example/v.mp4", r -> saved[0] = r);
        TestBackend.waitFor(() -> saved[0] != null);

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final View page = FindViews.openFeedTab(main);
        final RecyclerView list = page.findViewById(R.id.recycler_view);
        // The feed counts as loaded only when the own post, a seeded post and a header question
        // are all present.
        TestBackend.waitFor(() -> FindViews.withText(list, content) != null && FindViews.withText(list, "银座逛街中") != null
                && FindViews.withText(list, "东京地铁怎么买票?") != null);
        assertEquals("日本", ((TextView) page.findViewById(R.id.tv_country)).getText().toString());

        // Like the own post: the count goes up once the animation has run.
        View row = FindViews.row(list, FindViews.withText(list, content));
        row.findViewById(R.id.ll_like).performClick();
        TextView likes = row.findViewById(R.id.tv_like_num);
        // Each poll advances the main looper's clock by one second. This lets the like animation
        // finish, and the count changes only after it has run.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "1".equals(likes.getText().toString());
        });

        // Comment, then reply to that comment.
        row.findViewById(R.id.iv_add_comment).performClick();
        // The comment input is shown by the row's add-comment icon and is hidden again once a
        // comment has been sent.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_comment_input).getVisibility());
        EditText input = page.findViewById(R.id.et_input);
        input.setText("好看");
        page.findViewById(R.id.tv_send_comment).performClick();
        TestBackend.waitFor(() -> FindViews.withText(list, "小王: 好看") != null);
        assertEquals(View.GONE, page.findViewById(R.id.rl_comment_input).getVisibility());
        // Clicking an existing comment switches the shared input into reply mode and names the
        // author in its hint. The reply then appears as "author 回复 author: text", here the same
        // user twice.
        FindViews.withText(list, "小王: 好看").performClick();
        assertEquals("回复小王:", input.getHint().toString());
        input.setText("谢谢");
        page.findViewById(R.id.tv_send_comment).performClick();
        TestBackend.waitFor(() -> FindViews.withText(list, "小王 回复 小王: 谢谢") != null);

        // Open the video, the author and a header question.
        row = FindViews.row(list, FindViews.withText(list, content));
        // The row was looked up again above, because after the list redraws, the earlier row view
        // may no longer hold this post.
        row.findViewById(R.id.fl_video).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://video.example/v.mp4", video.getStringExtra("videoPath"));
        row.findViewById(R.id.iv_head).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupMenbersDetailsActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("id"));
        View questions = page.findViewById(R.id.rv_question);
        FindViews.row(questions, FindViews.withText(questions, "东京地铁怎么买票?")).performClick();
        Intent question = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        // The question id is passed as an int extra, unlike the string ids used by the other
        // screens here.
        assertEquals(1, question.getIntExtra("question_id", 0));

        // Delete the own post: confirm, and the list reloads without it.
        row.findViewById(R.id.tv_delete).performClick();
        // The latest dialog is the delete confirmation, and its positive button performs the
        // delete.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait requires a seeded post to remain while the own post disappears, so an empty or
        // half-loaded list cannot pass.
        TestBackend.waitFor(() -> FindViews.withText(list, content) == null && FindViews.withText(list, "银座逛街中") != null);
        assertNull(FindViews.withText(list, content));
    }

    @Test
    public void loggedOutUserSeesTheFeedButMustLogInToAct() {
        // The backend is started with no login, so the feed is shown to a logged-out visitor.
        TestBackend.start();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View page = FindViews.openFeedTab(main);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // No delete label appears, because none of the posts belongs to the viewer.
        TestBackend.waitFor(() -> FindViews.withText(list, "银座逛街中") != null && FindViews.withText(list, "删除") == null);

        FindViews.row(list, FindViews.withText(list, "银座逛街中")).findViewById(R.id.iv_add_comment).performClick();
        assertEquals("请登录后再评论", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.rl_comment_input).getVisibility());
        page.findViewById(R.id.iv_create_dynamic).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The queue is cleared first so that any earlier start cannot be mistaken for one caused
        // by the my-posts click, and the null check below proves nothing was opened.
        shadowOf(main).clearNextStartedActivities();
        page.findViewById(R.id.rl_my_dynamic).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
