/*
 * Drives the ask flow from end to end. The tourist's stored destination supplies the country code
 * for the ask screen, and a file written to the cache dir comes back through a simulated picker
 * result. The commit then posts title, text and image to the test backend. After the ask screen
 * finishes, the two activities it started are read back in turn, and the detail intent is built to
 * check that the text and the image bytes returned intact. The success screen is then built from
 * its own intent to check that the invite hand-off carries the same question id and region code.
 */
package com.talvovia.tourists.find.dynamic;

import static com.talvovia.tourists.find.dynamic.QuestionTestViews.click;
import static com.talvovia.tourists.TestBackend.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.utils.PreferenceUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Asking: from the Q&A screen, a title, a text and a picked image go up in one multipart post;
 * the new question's page opens with a "posted" screen over it, which leads on to inviting.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    @Test
    public void askWithAPickedImageOpensTheNewQuestion() throws Exception {
        // Runs before any activity is built, so every screen below starts with a logged-in
        // tourist.
        TestBackend.loginSeedTourist();
        // The destination the Trip tab keeps; the device grants storage when asked.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "CURREN_CITY_NEW", "日本");
        // The question screen forwards this code, and the ask intent is checked against it below,
        // so the two strings must match.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "CURREN_CITY_CODE", "1^25");
        // Granted up front so that tapping the add cell goes straight to the content picker
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fuji.jpg");
        // A few bytes are enough, since the test later compares the served image with this file
        // byte for byte.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

        // setup() takes the activity through create, start and resume, so its views exist and can
        // be tapped.
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        click(questions.findViewById(R.id.iv_ask_question));
        // The question screen starts the ask screen for a result, so its intent is read from the
        // for-result queue.
        Intent askIntent = shadowOf(questions).getNextStartedActivityForResult().intent;
        assertEquals("1^25", askIntent.getStringExtra(QuestionActivity.COUNTRY_CODE));
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, askIntent).setup().get();
        ((EditText) ask.findViewById(R.id.et_title)).setText("富士山几月能登顶?");
        ((EditText) ask.findViewById(R.id.et_content)).setText("想七月去,需要向导吗?");

        // The add cell opens the picker; the picker hands back the picked file.
        RecyclerView grid = ask.findViewById(R.id.recycler_view);
        // Adapter position 1 is tapped as the add cell; after a pick, the same position is
        // expected to hold the image cell with a delete view.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Delivers the picked file's Uri to the ask screen as a successful picker result.
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked image is added through posted work, so the looper must run before the grid is
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull("the picked image is shown", grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete));

        click(ask.findViewById(R.id.tv_commit));
        // The upload is asynchronous, and the screen only finishes after the post has been
        // handled.
        TestBackend.waitFor(ask::isFinishing);
        // The two reads must stay in this order: the first gives the success screen, whose class
        // is asserted, and the second gives the detail page.
        Intent success = shadowOf(ask).getNextStartedActivity(); // the latest one, over the detail
        Intent detailIntent = shadowOf(ask).getNextStartedActivity();
        assertEquals(AskQuestionSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The id comes from the backend's reply, and the detail and invite intents are compared
        // against it.
        int id = success.getIntExtra("question_id", 0);
        assertEquals(id, detailIntent.getIntExtra("question_id", 0));
        assertEquals("1^25", success.getStringExtra("region_code"));

        // A fresh detail page built from the captured intent loads the question from the backend,
        // so its contents show what was stored.
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(root).contains("富士山几月能登顶?"));
        assertTrue(texts(root).contains("想七月去,需要向导吗?"));
        // The picked file reached the backend whole.
        DynamicImageAdapter images = (DynamicImageAdapter) ((RecyclerView) detail.findViewById(R.id.rv_question_image)).getAdapter();
        assertEquals(1, images.getData().size());
        // The adapter holds image URLs; opening one fetches the stored file, and
        // try-with-resources closes the stream.
        try (InputStream in = new URL(images.getData().get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // Built from the success intent itself, so the extras it received are the ones it must
        // pass on.
        AskQuestionSuccessActivity posted = Robolectric.buildActivity(AskQuestionSuccessActivity.class, success).setup().get();
        click(posted.findViewById(R.id.tv_invite));
        Intent invite = shadowOf(posted).getNextStartedActivity();
        assertEquals(InviteAnswerQuestionActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(id, invite.getIntExtra("question_id", 0));
        assertEquals("1^25", invite.getStringExtra("region_code"));
    }
}
