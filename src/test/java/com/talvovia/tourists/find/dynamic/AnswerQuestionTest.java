/*
 * Checks the advisor's answer flow end to end. The question is created straight on the backend as
 * the tourist, then the session becomes the seed advisor. QuestionDetailActivity opens on the
 * question's id; its answer button starts AnswerQuestionActivity for a result with the title
 * filled in and locked. The test picks an image through the grid and feeds back a file URI,
 * commits, and expects success and RESULT_OK; forwarding that result to the detail page must make
 * it show the answer row with the advisor's name, one image and no accept button.
 * MyQuestionActivity's my-answers tab must then list the question.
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Answering: a trip advisor opens a tourist's question, writes an answer with a picked image
 * (one multipart post); the question's page shows it and "my answers" lists the question.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionTest {

    @Test
    public void advisorAnswersWithAnImage() throws Exception {
        String title = "大阪环球影城要提前买票吗?";
        String answerText = "旺季一定要提前在官网买";
        // Posts as the tourist's sso and reads the new question's id from the JSON reply.
        String id = backend("seed-sso-tourist", "/question/add.htm",
                "title", title, "content", "暑假去", "countryCode", "1^25").get("id").getAsString();
        // Switching after creation makes the asker and the answerer two different users.
        QuestionTestViews.loginSeedAdvisor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A small file in the cache dir, so the file URI handed back points at existing content.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ticket.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        // As a trip message or a list row opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("question_id", Integer.parseInt(id));
        // Built the way a trip message or a list row would open it, with the id as an int extra.
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        // The question loads asynchronously; polling for its title marks the page ready.
        TestBackend.waitFor(() -> texts(root).contains(title));
        click(detail.findViewById(R.id.iv_answer));
        // Kept so the answer screen's result can be handed back to the detail page later.
        ShadowActivity.IntentForResult answerFor = shadowOf(detail).getNextStartedActivityForResult();
        AnswerQuestionActivity answer = Robolectric.buildActivity(AnswerQuestionActivity.class, answerFor.intent).setup().get();
        EditText titleView = answer.findViewById(R.id.et_title);
        assertEquals(title, titleView.getText().toString());
        // The title comes from the question and cannot be edited.
        assertFalse(titleView.isEnabled());
        ((EditText) answer.findViewById(R.id.et_content)).setText(answerText);
        RecyclerView grid = answer.findViewById(R.id.recycler_view);
        // Position 1 of the image grid is the item that starts the picker.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity.IntentForResult pick = shadowOf(answer).getNextStartedActivityForResult();
        shadowOf(answer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the picked-image handling finish on the main looper before committing.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        click(answer.findViewById(R.id.tv_commit));
        TestBackend.waitFor(answer::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The answer screen reports success to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        // The two screens were built separately, so the test forwards the result to the detail
        // page itself.
        shadowOf(detail).receiveResult(answerFor.intent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> texts(root).contains(answerText));
        // The row containing the answer text, so its user, images and accept button are this
        // answer's own.
        View row = row(root, answerText);
        assertEquals("陈顾问", ((TextView) row.findViewById(R.id.tv_answer_user)).getText().toString());
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.rv_answer_image)).getAdapter().getItemCount());
        // The viewer is the advisor, not the asker, so the accept control must be hidden.
        assertEquals("only the asker may accept", View.GONE, row.findViewById(R.id.tv_accept).getVisibility());

        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        assertTrue(mine.findViewById(R.id.ll_tab).isShown());
        click(mine.findViewById(R.id.ll_my_answer));
        // The list loads asynchronously after the tab switch; polling for the title proves the
        // question is listed.
        TestBackend.waitFor(() -> texts(mineRoot).contains(title));
    }
}
