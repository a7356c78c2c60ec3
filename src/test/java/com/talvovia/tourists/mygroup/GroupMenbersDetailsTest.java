/*
 * Robolectric tests for a member's page, reached by tapping a cell of tour 1's member grid through
 * GroupDetailsTest's helpers. openMember hands back the ActivityController rather than the
 * activity, so a test can drive the page's lifecycle itself. The remark test uses this to close
 * the page and run its save. Each test logs in a tourist with its own new phone number, so its
 * like and comment start from the seed's counts.
 */
package com.talvovia.tourists.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A member's page opened from the tour's member grid: posts, like, comment, remark, chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupMenbersDetailsTest {

    /**
     * The cell index follows the grid's member order: 1 is the guide and 3 is the member with a
     * post. The page is built from the intent the cell tap started and is returned once the name
     * has loaded.
     */
    static ActivityController<GroupMenbersDetailsActivity> openMember(int cell) {
        GroupDetailsActivity details = GroupDetailsTest.open("1");
        GroupDetailsTest.cell(details, cell).findViewById(R.id.ll_item).performClick();
        Intent intent = Screens.next(details, GroupMenbersDetailsActivity.class);
        ActivityController<GroupMenbersDetailsActivity> page =
                Robolectric.buildActivity(GroupMenbersDetailsActivity.class, intent).setup();
        // The name comes from the backend after setup, so it is polled until non-empty.
        TestBackend.waitFor(() -> Screens.text(page.get().getWindow().getDecorView(), R.id.tv_name).length() > 0);
        return page;
    }

    @Test
    public void likesAndCommentsMembersPostAndKeepsRemark() {
        TestBackend.loginNewTourist("13900036001");
        ActivityController<GroupMenbersDetailsActivity> page = openMember(3);
        GroupMenbersDetailsActivity lucy = page.get();
        assertEquals("Lucy", Screens.text(lucy.getWindow().getDecorView(), R.id.tv_name));
        RecyclerView posts = lucy.findViewById(R.id.recyclerView);
        // row waits until the list holds exactly one post, so an extra post left by another run
        // would stop the test here.
        View post = Screens.row(posts, 1, 0);
        assertEquals("银座逛街中", Screens.text(post, R.id.tv_content));

        Screens.click(post.findViewById(R.id.ll_like));
        // The same row view is read again on each poll, so the test passes only once that view
        // shows the new count.
        TestBackend.waitFor(() -> "1".equals(Screens.text(post, R.id.tv_like_num)));

        Screens.click(post.findViewById(R.id.iv_add_comment));
        ((EditText) lucy.findViewById(R.id.et_input)).setText("一起去吧");
        // Sending hides the input bar; waiting for that tells the test the reply is in before it
        // reads the row again.
        Screens.click(lucy.findViewById(R.id.tv_send_comment));
        TestBackend.waitFor(() -> lucy.findViewById(R.id.rl_comment_input).getVisibility() == View.GONE);
        // The row is fetched anew, since the list may have re-bound it after the comment was
        // added.
        assertTrue(Screens.texts(Screens.row(posts, 1, 0)).stream().anyMatch(t -> t.contains("一起去吧")));

        // The remark typed on the page is saved when the page closes, and names her from then on.
        ((EditText) lucy.findViewById(R.id.et_remark_name)).setText("露西");
        // Pausing, stopping and destroying the controller runs the page's close path, which is
        // where the remark is sent.
        page.pause().stop().destroy();
        // The save may still be on its way: the page is opened again until it shows the remark.
        TestBackend.waitFor(() -> Screens.text(openMember(3).get().getWindow().getDecorView(), R.id.tv_name).equals("露西"));
    }

    @Test
    public void guideIsLikedOnceAndChatOpensFromGroup() {
        TestBackend.loginNewTourist("13900036002");
        // Cell 1 of the grid is the guide.
        GroupMenbersDetailsActivity guide = openMember(1).get();
        assertEquals("李导", Screens.text(guide.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_like).getVisibility());
        // The count is kept as text and compared after the tap; the new count must be exactly one
        // higher.
        String likes = Screens.text(guide.getWindow().getDecorView(), R.id.tv_like);

        Screens.click(guide.findViewById(R.id.ll_like));
        TestBackend.waitFor(() -> !Screens.text(guide.getWindow().getDecorView(), R.id.tv_like).equals(likes));
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(Screens.text(guide.getWindow().getDecorView(), R.id.tv_like)));

        Screens.click(guide.findViewById(R.id.tv_chat));
        // The chat is a private conversation with the guide, and carries the tour's name as
        // fromGroup.
        Uri chat = shadowOf(guide).getNextStartedActivity().getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("100002", chat.getQueryParameter("targetId"));
        assertEquals("日本东京大阪6日游", chat.getQueryParameter("fromGroup"));
        // Opening the chat also finishes the member page.
        assertTrue(guide.isFinishing());
    }
}
