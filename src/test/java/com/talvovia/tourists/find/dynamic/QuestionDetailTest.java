/*
 * Creates a question as the tourist and an answer as the advisor directly on the backend, then
 * reaches the question page through the "my questions" list. On that page the upvote, accept and
 * favourite actions are tapped in turn, and each waits for its toast or changed label. A second
 * page built from the same intent checks that the accepted label and the vote count come back from
 * the backend. It also checks that a repeated favourite tap gives the already-kept toast instead
 * of success. The private helper reads one TextView's text inside a row.
 */
package com.talvovia.tourists.find.dynamic;

import static com.talvovia.tourists.find.dynamic.QuestionTestViews.backend;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.click;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.row;
import static com.talvovia.tourists.TestBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One question's page, opened from "my questions": the asker upvotes the advisor's answer,
 * accepts it and keeps the question as a favourite; opened again, all three stay.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    @Test
    public void askerUpvotesAcceptsAndKeepsTheQuestion() throws Exception {
        TestBackend.loginSeedTourist();
        String title = "京都红叶几月最好看?";
        String answerText = "十一月下旬最好";
        String id = backend("seed-sso-tourist", "/question/add.htm",
                "title", title, "content", "十一月还是十二月?", "countryCode", "1^25").get("id").getAsString();
        // Posted as the seed advisor, so the tourist's page shows one answer from another user.
        backend("seed-sso-advisor", "/questionAnswer/add.htm", "questionId", id, "answer", answerText);

        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(mineRoot).contains(title));
        // row() climbs from the title to the RecyclerView's direct child, so the tap lands on the
        // row itself.
        click(row(mineRoot, title));
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(Integer.parseInt(id), open.getIntExtra("question_id", 0));

        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(root).contains(answerText));
        // The heading counts the answers, so one answer shows as (1).
        assertTrue(texts(root).containsAll(java.util.Arrays.asList(title, "全部回答 (1)")));
        assertEquals("a tourist may not answer", View.GONE, detail.findViewById(R.id.iv_answer).getVisibility());
        View answer = row(root, answerText);
        assertEquals("采纳", text(answer, R.id.tv_accept));
        click(answer.findViewById(R.id.iv_upvote));
        // No wait here: click() idles the main looper, and the count must already read 1 by then.
        assertEquals("1", text(answer, R.id.tv_upvote_num));
        click(answer.findViewById(R.id.tv_accept));
        TestBackend.waitFor(() -> "问题已采纳".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again on each poll, since the list may rebind its views after the
        // accept.
        TestBackend.waitFor(() -> "已采纳".equals(text(row(root, answerText), R.id.tv_accept)));
        click(detail.findViewById(R.id.iv_collect));
        TestBackend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new instance with the same intent, so the label and count shown below come from the
        // backend.
        QuestionDetailActivity again = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        View againRoot = again.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(againRoot).contains(answerText));
        View kept = row(againRoot, answerText);
        assertEquals("已采纳", text(kept, R.id.tv_accept));
        assertEquals("1", text(kept, R.id.tv_upvote_num));
        click(again.findViewById(R.id.iv_collect));
        // Checked without waiting, right after click() has idled the looper.
        assertEquals("您已加入收藏", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
