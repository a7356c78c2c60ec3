/*
 * Robolectric tests for a tour's travel-note list and the note editor it starts. openNotes builds
 * tour 1's details screen, taps its travel entry and builds the list from the started intent. It
 * returns the controller so that a pause and resume can reload the list later. The writing test
 * passes results between screens by hand. Each child screen, the text editor and the photo picker,
 * is built from the intent its parent started and finished through its menu. Its result code and
 * intent are then fed back to the parent with receiveResult. That test joins tour 1 first and
 * leaves it in finally.
 */
package com.talvovia.tourists.mygroup.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.mygroup.Screens;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tour's travel notes from its details: read and like one; write one with text and a photo, delete it. */
@RunWith(RobolectricTestRunner.class)
public class TravelRememberTest {

    /**
     * Builds tour 1's details as GroupDetailsTest.open does, then follows its travel entry and
     * returns the list's controller after setup.
     */
    static ActivityController<TravelRememberActivity> openNotes() {
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        TestBackend.waitFor(() -> Screens.text(details.getWindow().getDecorView(), R.id.tv_group_name).length() > 0);
        Screens.click(details.findViewById(R.id.rl_travel));
        return Robolectric.buildActivity(TravelRememberActivity.class,
                Screens.next(details, TravelRememberActivity.class)).setup();
    }

    @Test
    public void readsAndLikesAnotherMembersNote() {
        // The tourist is new and not in the tour, so the seed's only note belongs to another
        // member and shows no delete icon.
        TestBackend.loginNewTourist("13900038001");
        TravelRememberActivity notes = openNotes().get();
        View row = Screens.row((RecyclerView) notes.findViewById(R.id.recyclerView), 1, 0);
        assertEquals("东京第一天", Screens.text(row, R.id.tv_travel_name));
        assertEquals("小王", Screens.text(row, R.id.tv_user_name));
        assertEquals(View.GONE, row.findViewById(R.id.iv_delete).getVisibility());

        Screens.click(row.findViewById(R.id.ll_lick));
        TestBackend.waitFor(() -> {
            // Each poll also moves the main looper's clock on by a second. A plain idle runs only
            // tasks that are already due, so any work the like posts with a delay would never run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "1".equals(Screens.text(row, R.id.tv_like_count));
        });

        // Tapping the note opens it in the web screen, with its id both as travelId and at the end
        // of the url.
        Screens.click(row);
        Intent read = Screens.next(notes, CommonWebViewActivity.class);
        assertEquals("1", read.getStringExtra("travelId"));
        assertTrue(read.getStringExtra("url").endsWith("?id=1"));
    }

    @Test
    public void memberWritesNoteWithTextAndPhotoThenDeletesIt() {
        TestBackend.loginNewTourist("13900038002");
        // The new tourist joins tour 1 so that the note is written as one of its members.
        Screens.joinTour("JP2026");
        try {
            ActivityController<TravelRememberActivity> list = openNotes();
            RecyclerView rows = list.get().findViewById(R.id.recyclerView);
            // Waiting for the seed note first makes sure the list has loaded, so the count of two
            // after saving is measured from one.
            Screens.row(rows, 1, 0);
            // clickMenuItem runs the activity's options-item handling for that id, as a tap on the
            // toolbar item would.
            shadowOf(list.get()).clickMenuItem(R.id.edit_text);
            CreateTravelDiaryActivity create = Robolectric.buildActivity(CreateTravelDiaryActivity.class,
                    Screens.next(list.get(), CreateTravelDiaryActivity.class)).setup().get();
            // A new note: one section per spot of the tour's route.
            RecyclerView sections = create.findViewById(R.id.rv_scenic);
            // The first of the five sections is the spot whose text and photo are filled in below.
            View first = Screens.row(sections, 5, 0);
            assertEquals("浅草寺", Screens.text(first, R.id.tv_attractions));
            ((EditText) create.findViewById(R.id.et_title)).setText("我的东京");

            Screens.click(first.findViewById(R.id.tv_des));
            Intent editIntent = Screens.next(create, EditActivity.class);
            EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
            ((EditText) edit.findViewById(R.id.et_content)).setText("人山人海");
            shadowOf(edit).clickMenuItem(R.id.finish);
            // receiveResult hands the editor's result to the parent's onActivityResult, matched by
            // the intent the parent started, as the system would on finish.
            shadowOf(create).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            // The section is fetched anew because the adapter re-binds it after taking the result.
            assertEquals("人山人海", Screens.text(Screens.row(sections, 5, 0), R.id.tv_des));

            Screens.click(Screens.row(sections, 5, 0).findViewById(R.id.ll_add));
            Intent pickIntent = Screens.next(create, ShowImageActivity.class);
            // The picker is told which spot it is choosing for through the singhtName extra.
            assertEquals("浅草寺", pickIntent.getStringExtra("singhtName"));
            ShowImageActivity pick = Robolectric.buildActivity(ShowImageActivity.class, pickIntent).setup().get();
            // The picker lists one photo; tapping its selection mark selects it before the picker
            // is finished.
            Screens.click(Screens.row((RecyclerView) pick.findViewById(R.id.rv_photos), 1, 0).findViewById(R.id.v_selected));
            shadowOf(pick).clickMenuItem(R.id.finish);
            shadowOf(create).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

            // Saving is asynchronous: the editor finishes only after the reply, and then the toast
            // is checked.
            shadowOf(create).clickMenuItem(R.id.save);
            TestBackend.waitFor(create::isFinishing);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

            // Back on the list: the new note, own (deletable), with its photo.
            list.pause().resume();
            // Pausing and resuming the list makes it load again; the new note is then first, and
            // the seed note is second.
            View mine = Screens.row(rows, 2, 0);
            assertEquals("我的东京", Screens.text(mine, R.id.tv_travel_name));
            // The note's image strip has one child, for the single photo picked.
            assertEquals(1, ((android.view.ViewGroup) mine.findViewById(R.id.ll_imags)).getChildCount());
            Screens.click(mine.findViewById(R.id.iv_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The delete is confirmed by its toast, after which the list holds only the seed note
            // again.
            TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("东京第一天", Screens.text(Screens.row(rows, 1, 0), R.id.tv_travel_name));
        } finally {
            // Leaving in finally takes the tourist out of tour 1 even when a step above fails.
            Screens.leaveTour("1");
        }
    }
}
