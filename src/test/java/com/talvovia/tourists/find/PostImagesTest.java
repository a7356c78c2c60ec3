/*
 * Drives the image-post flow end to end against the test backend, playing the system picker's and
 * the camera's part by answering the intents the app starts for a result. openChoice logs in,
 * grants the storage, camera and audio permissions, opens the travel-circle tab and taps its post
 * button so the choice sheet shows; it also stores the tab's view in feed, so it must run before
 * anything reads that field. After the picker or camera result, post follows the next started
 * activity to the post screen, checks how many images it holds, types unique content and submits.
 * The picker test then finds the post's image grid in the feed, opens the viewer on its second
 * image, pages back and saves.
 */
package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.find.dynamic.CreateDynamicActivity;
import com.talvovia.tourists.find.dynamic.ScaleImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Post images picked in the system picker or taken with the camera; the feed shows the post,
 * and a tap on an image opens the viewer, which pages and saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PostImagesTest {

    /**
     * Used to grant permissions on its shadow and as the home of the cache directory that jpeg
     * writes into.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until openChoice sets it; both tests read the feed's recycler view from it after
     * posting.
     */
    private View feed;

    @Test
    public void pickedImagesArePostedShownAndViewed() throws IOException {
        NavigationActivity main = openChoice();
        // The post button tapped in openChoice shows the choice sheet, so it is the latest dialog
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // Taking the pending start consumes it; the same intent is handed back to receiveResult so
        // the result pairs with this request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The system picker's part: it hands back the two files picked.
        Intent picked = new Intent();
        // Two items in one ClipData stand for a multi-select: the first comes from newRawUri, the
        // second is added after.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(jpeg("a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(jpeg("b.jpg"))));
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);

        // The nanoTime suffix makes the text unique, so withText matches only this run's post even
        // when the backend keeps posts from earlier runs.
        String content = "J26 pick " + System.nanoTime();
        // Two picked files, so post expects the grid's adapter to report 3 items.
        post(main, content, 2);
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        // The feed reloads asynchronously, so this polls until the new post's text appears.
        TestBackend.waitFor(() -> FindViews.withText(list, content) != null);
        // row climbs from the matched text to the list's direct child, so the grid found belongs
        // to this post and not to a neighbouring one.
        ViewGroup grid = FindViews.row(list, FindViews.withText(list, content)).findViewById(R.id.gl_image);
        assertEquals(2, grid.getChildCount());

        // Tapping the image at index 1 should open the viewer on the second of two, hence the 2/2
        // indicator below.
        grid.getChildAt(1).findViewById(R.id.iv_image).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), open.getComponent().getClassName());
        ScaleImageActivity viewer = Robolectric.buildActivity(ScaleImageActivity.class, open).setup().get();
        TextView indicator = viewer.findViewById(R.id.tv_indicator);
        assertEquals("2/2", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Paging to item 0 is expected to update the indicator at once, with no looper idle in
        // between.
        assertEquals("1/2", indicator.getText().toString());
        viewer.findViewById(R.id.tv_save).performClick();
        // Saving finishes asynchronously, so the latest toast is polled rather than read once.
        TestBackend.waitFor(() -> "保存图片成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cameraPictureIsPosted() throws IOException {
        NavigationActivity main = openChoice();
        // Take-photo on the choice sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_take_photo).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The app must ask for a capture, passing the output location as EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's part: it writes the picture where it was asked to (the file provider's
        // "external" root is the external storage).
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI of the app's file provider, not a file URI.
        assertEquals("com.talvovia.tourists.fileprovider", out.getAuthority());
        // Maps the provider path onto external storage by cutting the "/external/" prefix: a path
        // /external/a/b.jpg becomes the file a/b.jpg under the external storage directory.
        File file = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        try (OutputStream o = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 gives a real, decodable picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // No data intent, since the picture was written to the requested output.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        String content = "J26 camera " + System.nanoTime();
        // One picture, so the post screen's grid should report 2 items.
        post(main, content, 1);
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> FindViews.withText(list, content) != null);
        ViewGroup grid = FindViews.row(list, FindViews.withText(list, content)).findViewById(R.id.gl_image);
        // The new post's row shows exactly the one picture.
        assertEquals(1, grid.getChildCount());
    }

    /** The feed tab's post button with the permissions granted: the choice sheet. */
    private NavigationActivity openChoice() {
        TestBackend.loginSeedTourist();
        // Granted on the shadow application before the main screen is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Kept for the test body, which looks up the feed's list after posting.
        feed = FindViews.openFeedTab(main);
        feed.findViewById(R.id.iv_create_dynamic).performClick();
        return main;
    }

    /** Follows the main screen to the post screen, which must hold images, and posts content. */
    private void post(NavigationActivity main, String content, int images) {
        // After the picker or camera result, the main screen is expected to start the post screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateDynamicActivity.class.getName(), next.getComponent().getClassName());
        CreateDynamicActivity create = Robolectric.buildActivity(CreateDynamicActivity.class, next).setup().get();
        RecyclerView grid = create.findViewById(R.id.recycler_view);
        // The grid holds one item more than the images: 3 for two picked files, 2 for one photo.
        assertEquals(images + 1, grid.getAdapter().getItemCount());
        ((EditText) create.findViewById(R.id.et_content)).setText(content);
        create.findViewById(R.id.tv_commit).performClick();
        // Posting runs asynchronously; the screen finishing marks it done, and the success toast
        // is checked afterwards.
        TestBackend.waitFor(create::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    private File jpeg(String name) throws IOException {
        // The nanoTime prefix keeps names distinct across calls, so a.jpg and b.jpg in one test
        // become two separate files.
        File file = new File(app.getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
