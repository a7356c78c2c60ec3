/*
 * Robolectric tests for the tour details screen, run against the test backend. Each test puts a
 * user in place, builds GroupDetailsActivity from an intent with the tour id, and waits for loaded
 * text before it taps views and checks texts and started intents. The intent comes either from a
 * real tap through the navigation screen or is built by hand. The open and cell helpers are also
 * used by the member-page and travel-note tests in this package. The advisor test joins tour 1
 * through the screen and leaves it again in a finally block, so later tests still find only the
 * seed's members there.
 */
package com.talvovia.tourists.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.talvovia.tourists.R;
import com.google.gson.Gson;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.message.ChatActivity;
import com.talvovia.tourists.view.tabview.TabChange;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tour's details opened from the contacts tab: members, chat, invite, evaluation, exit. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    /**
     * Builds the screen through create, start and resume, then waits until the group name is
     * non-empty. The name arrives from the backend after setup returns, so callers can read loaded
     * views as soon as this returns.
     */
    static GroupDetailsActivity open(String tourId) {
        // As the contacts tab's tour row opens it.
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("id", tourId)).setup().get();
        TestBackend.waitFor(() -> Screens.text(details.getWindow().getDecorView(), R.id.tv_group_name).length() > 0);
        return details;
    }

    /** The grid's cell i, drawn as the grid draws it. */
    static View cell(GroupDetailsActivity details, int i) {
        GridView grid = details.findViewById(R.id.gv_travel_menbers);
        // Asks the adapter for a fresh view instead of reading the grid's children, so the grid
        // never has to be measured or laid out. Passing null for the recycled view makes each call
        // build the cell anew.
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void showsTourAndMembersAndOpensChatInviteAndEvaluation() {
        // The seed tourist belongs to tour 1, whose name, members, chat id and evaluation link are
        // checked below.
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Tab index 1 is the tab whose tour row rl_group opens the details; the row shows only
        // after the tourist's tour has loaded, hence the wait.
        Screens.click(((TabChange) main.findViewById(R.id.tab_change)).getTabView(1));
        TestBackend.waitFor(() -> main.findViewById(R.id.rl_group) != null && main.findViewById(R.id.rl_group).isShown());
        Screens.click(main.findViewById(R.id.rl_group));
        // The tap only records an intent; building the activity from that intent gives it exactly
        // the extras the app sends.
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                Screens.next(main, GroupDetailsActivity.class)).setup().get();
        TestBackend.waitFor(() -> Screens.text(details.getWindow().getDecorView(), R.id.tv_group_name).length() > 0);
        assertEquals("日本东京大阪6日游", Screens.text(details.getWindow().getDecorView(), R.id.tv_group_name));
        GridView grid = details.findViewById(R.id.gv_travel_menbers);
        List<String> names = new ArrayList<>();
        // Every cell is read, the trailing one included, so names holds one more entry than there
        // are members.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(Screens.text(cell(details, i), R.id.tv_name));
        }
        // The seed's five members, then the invite cell last.
        assertEquals("[小王, 李导, 张领队, Lucy, 客服小美]", names.subList(0, 5).toString());
        // The last cell has an empty name, which tells it apart from the five members.
        assertEquals("", names.get(names.size() - 1));

        Screens.click(details.findViewById(R.id.btn_chat));
        // getNextStartedActivity takes the oldest intent this activity started, so the chat intent
        // must be the first one started from the details screen.
        Intent chatIntent = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whether it names
        // the chat screen by class or only by its data.
        assertEquals(ChatActivity.class.getName(),
                details.getPackageManager().resolveActivity(chatIntent, 0).activityInfo.name);
        Uri chat = chatIntent.getData();
        assertEquals("/conversation/group", chat.getPath());
        // The advisor test expects this same target id after it joins tour 1.
        assertEquals("900001", chat.getQueryParameter("targetId"));

        cell(details, names.size() - 1).findViewById(R.id.ll_item).performClick();
        // All dialog texts are gathered into one list, so the check holds whichever TextView
        // carries the join line.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("输入入团群号JP2026入团"));

        // The tour has sent its evaluation invite: the entry shows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_evaluate).getVisibility());
        assertEquals("评价", Screens.text(details.getWindow().getDecorView(), R.id.evaluate));
        Screens.click(details.findViewById(R.id.rl_evaluate));
        // The evaluation link is opened in the web screen with the tour's id at the end of its
        // url.
        assertTrue(Screens.next(details, CommonWebViewActivity.class).getStringExtra("url").endsWith("tourId=1"));
    }

    @Test
    public void memberExitsTourAfterConfirming() {
        // A new phone number gives a tourist with no tours, so once the exit goes through, the
        // tour list must be empty.
        TestBackend.loginNewTourist("13900035001");
        Screens.joinTour("TH2027");

        GroupDetailsActivity details = open("2");
        // Unlike tour 1 in the first test, tour 2 shows no evaluation entry.
        assertEquals(View.GONE, details.findViewById(R.id.rl_evaluate).getVisibility());
        Screens.click(details.findViewById(R.id.tv_exist_group));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit is confirmed asynchronously; the screen finishes only after the reply, and the
        // toast is shown by then.
        TestBackend.waitFor(details::isFinishing);
        assertEquals("退团成功", ShadowToast.getTextOfLatestToast());

        // A freshly built list screen loads from the backend, so its empty state shows that the
        // exit was stored and did not just close the screen.
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class, new Intent()).setup().get();
        TestBackend.waitFor(() -> mine.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void advisorJoinsCustomersGroupToChatThenLeaves() {
        // The advisor is not logged in through the app; the user entity is written straight into
        // the application, as a login would leave it.
        TestBackend.start();
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2,\"rongcloudUid\":\"100004\"}",
                GuideTouristsUserEntity.class));
        // The advisor joins tour 1 below, so the finally block takes the advisor out again even
        // when an assertion fails.
        try {
            // As the trip feed opens a customer's group for an advisor.
            GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                    new Intent().putExtra("id", "1").putExtra("is_advisor_view", true)).setup().get();
            View root = details.getWindow().getDecorView();
            // The wait is on the tour number, which this mode fills in after loading.
            TestBackend.waitFor(() -> Screens.text(root, R.id.tv_tour_num).equals("JP20261215"));
            assertEquals("进入群聊", Screens.text(root, R.id.btn_chat));
            assertEquals(View.GONE, details.findViewById(R.id.tv_exist_group).getVisibility());

            // The first tap joins the group. The button then reads "发消息" and the advisor shows
            // first in the friend grid.
            Screens.click(details.findViewById(R.id.btn_chat));
            TestBackend.waitFor(() -> Screens.text(root, R.id.btn_chat).equals("发消息"));
            GridView friends = details.findViewById(R.id.gv_friend_menbers);
            assertEquals("陈顾问", Screens.text(friends.getAdapter().getView(0, null, friends), R.id.tv_name));
            // Now a member, the second tap opens the group chat with the same target id the
            // tourist got.
            Screens.click(details.findViewById(R.id.btn_chat));
            assertEquals("900001", org.robolectric.Shadows.shadowOf(details).getNextStartedActivity().getData().getQueryParameter("targetId"));

            // After joining, the advisor can exit through the same confirmation a member uses,
            // which finishes the screen.
            Screens.click(details.findViewById(R.id.tv_exist_group));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestBackend.waitFor(details::isFinishing);
        } finally {
            // This runs even after the exit above, so leaving must not fail when the advisor is no
            // longer in the tour.
            Screens.leaveTour("1");
        }
    }
}
