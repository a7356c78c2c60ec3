/*
 * Checks the favourites screen reached from the drawer menu. Three favourites of different target
 * types are added directly through the backend. The test then opens MyCollectionActivity from the
 * menu, lays out its list and reads each row's title. Tapping the hotel row must start the spot
 * detail screen with a hotel entity. A long press followed by dialog confirmation deletes the last
 * row, and the deletion is checked both in the adapter and on the server.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Favourites from the drawer: listed by type (favorite/findPage), opened by type, deleted by long press (favorite/del). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    @Test
    public void favouritesListOpenAndDelete() throws Exception {
        TestBackend.loginNewTourist("13900011001");
        String sso = TouristsApplication.getInstance().getCurrentUser().getSso();
        // Saved earlier from the spot, hotel and question screens.
        TestBackend.post("/favorite/add.htm", "sso=" + sso + "&targetId=3&targetType=3");
        // targetType 4 is the hotel: the detail intent checked below carries id 1, which matches
        // this targetId.
        TestBackend.post("/favorite/add.htm", "sso=" + sso + "&targetId=1&targetType=4");
        TestBackend.post("/favorite/add.htm", "sso=" + sso + "&targetId=1&targetType=6");

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.collection, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), open.getComponent().getClassName());
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class, open).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        // The list loads asynchronously, and three items means every favourite added above came
        // back.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        // The rows appear in the reverse of the order in which they were added above.
        assertEquals("第一次去东京,地铁票在哪里买? 详情>", text(list, 0));
        assertEquals("东京新宿华盛顿酒店", text(list, 1));
        assertEquals("富士山", text(list, 2));

        // A hotel opens the spot screen as a hotel (entity type 2).
        list.getChildAt(1).performClick();
        // Hotels reuse TripScenicDetailsActivity. Entity type 2 in the serialized ScenicSpotEntity
        // marks it as a hotel, and id 1 is the targetId saved above.
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(TripScenicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ScenicSpotEntity hotel = (ScenicSpotEntity) detail.getSerializableExtra("scenicSpotEntity");
        assertEquals(2, hotel.getEntityType());
        assertEquals("1", hotel.getId());

        // The long press opens a confirmation dialog, and its positive button performs the delete.
        list.getChildAt(2).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A totalCount of 2 with no spot title in the page confirms the delete reached the server,
        // not just the local list.
        String page = TestBackend.post("/favorite/findPage.htm", "sso=" + sso + "&start=0&limit=10");
        assertTrue(page, page.contains("\"totalCount\":2") && !page.contains("富士山"));
    }

    /**
     * Exact specs of 1000 by 3000 pixels give the list enough room to create all three rows as
     * children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    /**
     * Reads the title of the given attached child. That child matches the adapter position only
     * while the list is not scrolled.
     */
    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }
}
