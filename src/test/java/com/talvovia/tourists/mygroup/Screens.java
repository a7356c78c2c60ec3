package com.talvovia.tourists.mygroup;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.http.TouristApi;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the group and travel-note tests do on a screen: follow an opened screen, read rows and texts. */
public final class Screens {

    private Screens() {
    }

    /** The next screen the activity started that is of this class (others, e.g. IM, are passed over). */
    public static Intent next(Activity from, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        assertNotNull(screen.getSimpleName() + " not opened", intent);
        return null;
    }

    /** Waits until the list holds this many rows, lays it out and gives row i's view. */
    public static View row(RecyclerView list, int count, int i) {
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A user's tap: ButterKnife's listeners take the next tap only after the main looper has run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins the tour by its join code through the app's own call (what the join screen sends). */
    public static void joinTour(String joinCode) {
        final String[] reply = new String[1];
        TouristApi.joinTour(RuntimeEnvironment.getApplication(), joinCode, r -> reply[0] = r);
        TestBackend.waitFor(() -> reply[0] != null);
    }

    /** Leaves the tour again through the app's own call, so that other tests see the seed's members. */
    public static void leaveTour(String tourId) {
        final String[] reply = new String[1];
        TouristApi.exitTour(RuntimeEnvironment.getApplication(), tourId, r -> reply[0] = r);
        TestBackend.waitFor(() -> reply[0] != null);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of all TextViews under the view, shown or not. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
