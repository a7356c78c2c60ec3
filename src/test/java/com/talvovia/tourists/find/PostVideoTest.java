/*
 * Covers both ways a video reaches the video post screen. Recording: the choice sheet's video
 * button starts MovieRecordActivity; the test presses and releases its record view with synthetic
 * touches, advancing the main looper two seconds between them, then taps upload, which starts
 * CreateVideoDynamicActivity with a .mp4 videoPath. After posting, the feed row's video frame
 * starts PlayVideoActivity with a URL under the backend's /upload/ path, and the player must take
 * that URL as its current source. Picking: a file URI returned by the picker leads straight to
 * CreateVideoDynamicActivity with that file's path.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.jzvd.Jzvd;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.find.dynamic.CreateVideoDynamicActivity;
import com.talvovia.tourists.find.vedio.MovieRecordActivity;
import com.talvovia.tourists.find.vedio.PlayVideoActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Video: record (or pick) a clip, post it, see it in the feed, and play it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PostVideoTest {

    @Test
    public void recordedVideoIsPostedShownAndPlayed() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio are granted along with storage before the main screen is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View feed = FindViews.openFeedTab(main);
        feed.findViewById(R.id.iv_create_dynamic).performClick();
        // The choice sheet shown by the post button offers video recording.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieRecordActivity.class.getName(), record.getComponent().getClassName());

        // Hold the record button for two seconds, then let go: the clip plays back.
        MovieRecordActivity recorder = Robolectric.buildActivity(MovieRecordActivity.class, record).setup().get();
        View button = recorder.findViewById(R.id.percentview);
        // Touches go straight to the record view, at (10, 10), which lies inside the view.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // idleFor runs the main-looper tasks falling due in the next two seconds, so time-driven
        // recording progresses without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // The upload button showing after release means the clip has been recorded.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.iv_upload).getVisibility());
        recorder.findViewById(R.id.iv_upload).performClick();
        Intent create = shadowOf(recorder).getNextStartedActivity();
        assertEquals(CreateVideoDynamicActivity.class.getName(), create.getComponent().getClassName());
        // The recorder hands over a local .mp4 path, not a URI.
        assertTrue(create.getStringExtra("videoPath").endsWith(".mp4"));

        CreateVideoDynamicActivity post = Robolectric.buildActivity(CreateVideoDynamicActivity.class, create).setup().get();
        String content = "J26 video " + System.nanoTime();
        ((EditText) post.findViewById(R.id.et_content)).setText(content);
        post.findViewById(R.id.tv_commit).performClick();
        // Posting completes asynchronously; the screen finishing marks the end.
        TestBackend.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The feed reloads with the post; its cover opens the player on the uploaded video.
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        // The feed reloads on its own after posting; this polls for the unique content.
        TestBackend.waitFor(() -> FindViews.withText(list, content) != null);
        // fl_video is taken from this post's row, so the player opens for this post's video and
        // not another's.
        FindViews.row(list, FindViews.withText(list, content)).findViewById(R.id.fl_video).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("videoPath");
        // The URL is passed as the failure message so a mismatch prints it; it must sit under the
        // running backend's /upload/ path and keep the .mp4 ending.
        assertTrue(url, url.startsWith(TestBackend.start().baseUrl() + "/upload/") && url.endsWith(".mp4"));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // The Jzvd player's data source must hold exactly the URL passed in the intent.
        assertEquals(url, ((Jzvd) player.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void pickedVideoGoesToTheVideoPost() throws IOException {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        FindViews.openFeedTab(main).findViewById(R.id.iv_create_dynamic).performClick();
        // The same pick button as for images; here the picked file is a clip.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The system picker's part: a short clip is picked.
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // An empty file is enough, since only the path passed on is asserted.
        clip.createNewFile();
        // A single picked item arrives as the intent's data, with no ClipData.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateVideoDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The video screen gets the file's plain path, not the URI.
        assertEquals(clip.getPath(), next.getStringExtra("videoPath"));
    }

    /**
     * Down time and event time are both now; metaState 0 means no modifier keys.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
