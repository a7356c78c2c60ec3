/*
 * Exercises the feedback screen reached from the Mine tab. A new tourist types a text, the live
 * counter is checked, and the text is committed. The test then waits for the screen's list to hold
 * the single new entry and reads that row back. It also checks that the input field is emptied
 * after sending.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback, from the Mine tab: a sent text is stored (feedback/add) and listed again (feedback/findList). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentFeedbackIsListed() throws Exception {
        TestBackend.loginNewTourist("13900010001");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        MineTest.openMineTab(main).findViewById(R.id.ll_sugesstion).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        RecyclerView list = feedback.findViewById(R.id.recycler_view);
        EditText content = feedback.findViewById(R.id.et_content);
        content.setText("地图加载太慢");
        // The counter shows typed characters out of 100, so the six Chinese characters entered
        // above read as 6/100.
        assertEquals("6/100", ((TextView) feedback.findViewById(R.id.tv_counter)).getText().toString());
        feedback.findViewById(R.id.tv_commit).performClick();
        // A fresh account starts with no feedback, so a count of one means the list was reloaded
        // with the entry that was just added.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The input is cleared once the send succeeds, which is why it is checked only after the
        // list has updated.
        assertEquals("", content.getText().toString());
        // The activity is not drawn in a window, so the RecyclerView creates no rows until it is
        // measured and laid out here. Measuring with 0,0 is an UNSPECIFIED spec.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView row = list.getChildAt(0).findViewById(R.id.tv_feedback_content);
        assertEquals("地图加载太慢", row.getText().toString());
    }
}
