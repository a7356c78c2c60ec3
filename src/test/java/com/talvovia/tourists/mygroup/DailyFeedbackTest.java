/*
 * A new tourist joins tour 2 by its code and opens daily feedback from the tour details. The
 * tourist submits today's entry and then edits it on a second feedback screen. Before the first
 * submit the list is empty and the commit button is clickable; afterwards the row appears and the
 * button locks. The list screen's controller is kept so it can be paused and resumed, which shows
 * the edited text. The tourist leaves the tour at the end.
 */
package com.talvovia.tourists.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/** A member gives today's feedback on the tour from its details, then edits it. */
@RunWith(RobolectricTestRunner.class)
public class DailyFeedbackTest {

    @Test
    public void todaysFeedbackIsAddedThenLockedAndEdited() {
        TestBackend.loginNewTourist("13900037001");
        // Joining by code makes the new tourist a member of tour 2, which the details screen then
        // opens.
        Screens.joinTour("TH2027");
        GroupDetailsActivity details = GroupDetailsTest.open("2");
        Screens.click(details.findViewById(R.id.rl_feedback));
        // The controller is kept, not only the activity, so the screen can later go through pause
        // and resume.
        ActivityController<DailyFeedbackActivity> list = Robolectric.buildActivity(DailyFeedbackActivity.class,
                Screens.next(details, DailyFeedbackActivity.class)).setup();
        DailyFeedbackActivity feedback = list.get();
        RecyclerView rows = feedback.findViewById(R.id.recyclerView);
        // The commit button turning clickable shows that today's state has loaded. No feedback
        // exists yet.
        TestBackend.waitFor(() -> feedback.findViewById(R.id.tv_commit).isClickable());
        assertEquals(0, rows.getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.et_input)).setText("导游讲解很细");
        Screens.click(feedback.findViewById(R.id.tv_commit));
        View row = Screens.row(rows, 1, 0);
        assertEquals("导游讲解很细", Screens.text(row, R.id.tv_content));
        assertTrue(Screens.text(row, R.id.tv_time).startsWith("最后提交时间:"));
        // One a day: the input is locked once today's is in.
        assertFalse(feedback.findViewById(R.id.tv_commit).isClickable());
        // The toast confirms the submit went through on the server side, not only in the list.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The edit icon opens a second feedback screen, filled in with the existing text.
        Screens.click(row.findViewById(R.id.iv_edit));
        DailyFeedbackActivity edit = Robolectric.buildActivity(DailyFeedbackActivity.class,
                Screens.next(feedback, DailyFeedbackActivity.class)).setup().get();
        EditText input = edit.findViewById(R.id.et_input);
        assertEquals("导游讲解很细", input.getText().toString());
        input.setText("导游讲解很细,午餐偏咸");
        Screens.click(edit.findViewById(R.id.tv_commit));
        // Saving an edit finishes the edit screen.
        TestBackend.waitFor(edit::isFinishing);

        // Pausing and resuming the list makes it load again, so its first row then shows the
        // edited text.
        list.pause().resume();
        TestBackend.waitFor(() -> "导游讲解很细,午餐偏咸".equals(Screens.text(Screens.row(rows, 1, 0), R.id.tv_content)));
        // Leaves tour 2 so the tourist's membership is undone.
        Screens.leaveTour("2");
    }
}
