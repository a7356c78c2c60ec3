package com.talvovia.tourists.find;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.find.dynamic.FindDynamicFragmentNew;

import java.util.ArrayList;
import java.util.List;

/** Finds shown views by their text for the travel-circle tests. */
final class FindViews {

    private FindViews() {
    }

    /** Opens the travel-circle tab of the main screen as a user does; answers the tab's view. */
    static View openFeedTab(NavigationActivity main) {
        ((View) withText(main.getWindow().getDecorView(), "旅友圈").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindDynamicFragmentNew) {
                return f.getView();
            }
        }
        throw new AssertionError("no travel-circle tab");
    }

    /** The shown TextView whose text contains part, or null. */
    static TextView withText(View view, String part) {
        for (TextView t : textViews(view)) {
            if (t.getText().toString().contains(part)) {
                return t;
            }
        }
        return null;
    }

    /** The nearest ancestor of view that is a direct child of list (a list row). */
    static View row(View list, View view) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
