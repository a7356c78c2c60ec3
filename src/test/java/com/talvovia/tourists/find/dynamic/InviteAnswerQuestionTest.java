/*
 * Checks that an invitation persists. The question is created directly on the backend as the seed
 * tourist, its page is opened by id, and the invite button's intent is captured. A first invite
 * screen lists users, narrows them with a name search fired by the keyboard's search action, and
 * confirms one ticked row. A second screen built from the same intent must then show that user's
 * checkbox ticked. Confirm stays disabled until a row is tapped, so the tap must come before the
 * confirm click.
 */
package com.talvovia.tourists.find.dynamic;

import static com.talvovia.tourists.find.dynamic.QuestionTestViews.backend;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.click;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.row;
import static com.talvovia.tourists.TestBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inviting: from an unanswered question's page the asker searches users by name, ticks one and
 * confirms; opened again, the list shows that user invited.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteAnswerQuestionTest {

    @Test
    public void askerInvitesAnAdvisorFoundByName() throws Exception {
        TestBackend.loginSeedTourist();
        String title = "北海道自驾冬天安全吗?";
        // backend() returns the reply's data object; the id arrives as a string and is parsed for
        // the int extra.
        String id = backend("seed-sso-tourist", "/question/add.htm",
                "title", title, "content", "一月去", "countryCode", "1^25").get("id").getAsString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("question_id", Integer.parseInt(id));
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        View detailRoot = detail.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(detailRoot).contains(title));
        click(detail.findViewById(R.id.tv_invite_answer_question));
        Intent inviteIntent = shadowOf(detail).getNextStartedActivity();
        // The region code comes from the countryCode given when the question was added.
        assertEquals("1^25", inviteIntent.getStringExtra("region_code"));

        InviteAnswerQuestionActivity invite = Robolectric.buildActivity(InviteAnswerQuestionActivity.class, inviteIntent).setup().get();
        View root = invite.getWindow().getDecorView();
        // Waits for both names so the search below has a row to filter out.
        TestBackend.waitFor(() -> texts(root).containsAll(java.util.Arrays.asList("陈顾问", "李导")));
        // The advisor has never answered: no last-answer time on the row.
        assertFalse(texts(row(root, "陈顾问")).stream().anyMatch(t -> t.startsWith("最近回答")));
        EditText search = invite.findViewById(R.id.et_search_text);
        search.setText("陈");
        // Simulates the keyboard's search key rather than a button tap.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second name disappearing shows that the filtered reply has replaced the list.
        TestBackend.waitFor(() -> !texts(root).contains("李导"));
        // Nothing is ticked yet, so confirm must be off.
        assertFalse(invite.findViewById(R.id.tv_confirm).isEnabled());
        click(row(root, "陈顾问"));
        assertTrue(invite.findViewById(R.id.tv_confirm).isEnabled());
        click(invite.findViewById(R.id.tv_confirm));
        // The screen finishes only after the confirm has been handled.
        TestBackend.waitFor(invite::isFinishing);

        // The same intent is reused, so the list loads again for the same question.
        InviteAnswerQuestionActivity again = Robolectric.buildActivity(InviteAnswerQuestionActivity.class, inviteIntent).setup().get();
        View againRoot = again.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(againRoot).contains("陈顾问"));
        View advisor = row(againRoot, "陈顾问");
        // A ticked box on a fresh screen means the invitation came back from the backend.
        assertTrue(((CheckBox) advisor.findViewById(R.id.check_box)).isChecked());
    }
}
