/*
 * Robolectric test of how the advisor's Trip tab groups customers by the state of their tours, and
 * of the customer list it leads to. It writes an advisor user straight into the application and
 * builds the navigation screen. Rows are found by the text they show rather than by position,
 * using the local row and holds helpers. Each tab tap is then checked by the number and content of
 * the rows that follow it.
 */
package com.talvovia.tourists.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.message.CustomerInfoActivity;
import com.talvovia.tourists.message.MyCustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The advisor's Trip tab groups the customers by the state of their tours. */
@RunWith(RobolectricTestRunner.class)
public class AdvisorCustomersTest {

    @Test
    public void advisorSeesCustomersByStateAndOpensThem() {
        TestBackend.start();
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2}", GuideTouristsUserEntity.class));
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView types = main.findViewById(R.id.rv_customer_group_type);
        RecyclerView customers = main.findViewById(R.id.rv_group);
        // The customer rows come from the backend after setup, so the test polls until the first
        // customer's row is shown.
        TestBackend.waitFor(() -> row(customers, "小王") != null);
        // 小王 travels now (tour 1), 老赵 leaves in a month (tour 2).
        assertEquals("出团中", text(row(customers, "小王"), R.id.tv_group_state));
        assertEquals("日本东京大阪6日游", text(row(customers, "小王"), R.id.tv_group_title));
        assertEquals("待出团", text(row(customers, "老赵"), R.id.tv_group_state));

        // The "travelling" tab keeps 小王 alone, then the "more" row.
        View travelling = row(types, "出团中(");
        // Each tab's label carries its count in brackets. The row is found by the prefix alone, so
        // the count can be checked here.
        assertEquals("出团中(1)", text(travelling, R.id.tv_group_type));
        travelling.performClick();
        // The main looper is idled so the tab's click is handled and the list is updated before it
        // is counted.
        shadowOf(main.getMainLooper()).idle();
        // The two items are the one travelling customer and the trailing "more" row.
        assertEquals(2, customers.getAdapter().getItemCount());
        row(customers, "小王").performClick();
        // The customer row opens the info screen with the customer's user id as an int extra.
        assertEquals(1, next(main, CustomerInfoActivity.class).getIntExtra("user_id", -1));
        // The "more" row has no name to search by, so it is taken by its position, 1.
        customers.getLayoutManager().findViewByPosition(1).performClick();
        Intent more = next(main, MyCustomerActivity.class);
        // The state is passed to the full list as an int under MyCustomerActivity.GROUP_TYPE.
        assertEquals(4, more.getIntExtra(MyCustomerActivity.GROUP_TYPE, -1));

        // The customer list opens on that state, counts in its tabs.
        MyCustomerActivity list = Robolectric.buildActivity(MyCustomerActivity.class, more).setup().get();
        RecyclerView listRows = list.findViewById(R.id.rv_group);
        TestBackend.waitFor(() -> row(listRows, "小王") != null);
        assertEquals(1, listRows.getAdapter().getItemCount());
        RecyclerView listTypes = list.findViewById(R.id.rv_customer_group_type);
        // The full list also shows counts on the tabs it is not showing, such as this one.
        assertEquals("即将出团(1)", text(row(listTypes, "即将出团("), R.id.tv_group_type));
        row(listRows, "小王").performClick();
        assertEquals(1, next(list, CustomerInfoActivity.class).getIntExtra("user_id", -1));

        // Another tab asks the backend for that state's customers.
        row(listTypes, "即将出团(").performClick();
        // Selecting another tab replaces the rows only after the backend answers, so the test
        // waits for the other customer to show.
        TestBackend.waitFor(() -> row(listRows, "老赵") != null);
        assertEquals(1, listRows.getAdapter().getItemCount());
    }

    /**
     * Unlike Screens.next, this takes the very next started intent and fails if it is for any
     * other screen.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The shown row of the list that holds a text starting with this. */
    private static View row(RecyclerView list, String text) {
        // Idling first lets rows posted by a finished load or a tab change be attached before the
        // search. Only children the list has attached are searched, so rows out of view are not
        // found.
        shadowOf(list.getContext().getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first over the view tree: a TextView matches when its text starts with the given text,
     * and a group matches when any child does.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().startsWith(text);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
