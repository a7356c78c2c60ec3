/*
 * Covers the contacts tab of the navigation screen in three cases. First, the seed tourist sees
 * counts and names, and each "more" link opens the list screen. Adding a friend goes from that
 * list to the search screen, and a simulated RESULT_OK brings the list back, where it reloads.
 * Second, a logged-out user gets a login prompt instead. Third, a search that finds nobody, or an
 * add of an existing advisor, leaves the search screen open. The names helper forces a layout pass
 * so that list rows exist before their texts are read.
 */
package com.talvovia.tourists.message;

import static com.talvovia.tourists.message.ChatTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.view.tabview.TabChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The contacts tab sums up the tourist's contacts; the friend list adds a friend found by phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void contactsTabListsAndAddsFriend() {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TabChange tabs = main.findViewById(R.id.tab_change);
        // The tab bar fills in after setup, so tab 1 is clicked only once all four tabs exist.
        TestBackend.waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabView(1).performClick();
        // Idling commits the fragment switch before the fragment manager is searched for the
        // message fragment.
        shadowOf(main.getMainLooper()).idle();
        View root = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get().getView();
        TextView friendNum = root.findViewById(R.id.tv_friend_num);
        // The friend header appearing is the signal that the contacts have loaded. The remaining
        // fields are then read without waiting.
        TestBackend.waitFor(() -> friendNum.getText().toString().startsWith("我的好友 ("));
        assertEquals("我的旅行顾问 (1)", text(root, R.id.tv_advisor_num));
        assertEquals("陈顾问", text(root, R.id.tv_advisor_name));
        assertEquals("日本东京大阪6日游", text(root, R.id.tv_group_name));
        assertEquals("张领队", text(root, R.id.tv_leader_name));
        assertEquals("李导", text(root, R.id.tv_guide_name));
        // The advisor, guide and leader lists open from their "more" links.
        int[] more = {R.id.tv_advisor_more, R.id.tv_guide_more, R.id.tv_leader_more};
        String[] person = {"陈顾问", "李导", "张领队"};
        for (int i = 0; i < more.length; i++) {
            root.findViewById(more[i]).performClick();
            SimpleListActivity people = Robolectric.buildActivity(SimpleListActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView rows = people.findViewById(R.id.recycler_view);
            // The loop index is not effectively final, so it is copied into a local for the
            // lambda.
            String name = person[i];
            TestBackend.waitFor(() -> names(rows).contains(name));
        }

        root.findViewById(R.id.tv_friend_more).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleListActivity.FRIEND, listIntent.getStringExtra("type"));
        SimpleListActivity list = Robolectric.buildActivity(SimpleListActivity.class, listIntent).setup().get();
        RecyclerView friends = list.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> names(friends).contains("Lucy"));
        int before = friends.getAdapter().getItemCount();
        // The header count must equal the number of rows in the friend list.
        assertEquals("我的好友 (" + before + ")", friendNum.getText().toString());

        list.findViewById(R.id.iv_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        SearchAddActivity add = Robolectric.buildActivity(SearchAddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_search)).setText("13800000008");
        add.findViewById(R.id.tv_search).performClick();
        RecyclerView results = add.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> names(results).contains("老赵"));
        // The first laid-out row is the found user; it exists because names laid out the list
        // during the wait.
        results.getChildAt(0).findViewById(R.id.tv_add).performClick();
        TestBackend.waitFor(add::isFinishing);

        // Delivers the search screen's success result to the friend list, which makes the list
        // fetch its friends again.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> names(friends).contains("老赵"));
        assertEquals(before + 1, friends.getAdapter().getItemCount());
        // The add also reloads the contacts tab.
        TestBackend.waitFor(() -> friendNum.getText().toString().equals("我的好友 (" + (before + 1) + ")"));
    }

    @Test
    public void loggedOutTabAsksToLogIn() {
        TestBackend.start();
        // Starts the backend but drops any saved user, so the tab sees no login.
        TouristsApplication.getInstance().clearUser();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TabChange tabs = main.findViewById(R.id.tab_change);
        TestBackend.waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabView(1).performClick();
        shadowOf(main.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请登录查看具体联系人", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSearchOrAddKeepsScreenOpen() {
        TestBackend.loginSeedTourist();
        SearchAddActivity add = Robolectric.buildActivity(SearchAddActivity.class,
                new Intent().putExtra("type", SearchAddActivity.FRIEND)).setup().get();
        EditText search = add.findViewById(R.id.et_search);
        RecyclerView results = add.findViewById(R.id.recycler_view);
        search.setText("13899999999");
        add.findViewById(R.id.tv_search).performClick();
        TestBackend.waitFor(() -> "未找到该用户".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, a search that finds nobody leaves the result adapter with no data.
        assertTrue(((SearchResultAdapter) results.getAdapter()).getData().isEmpty());

        // The seed tourist has this advisor already.
        SearchAddActivity addAdvisor = Robolectric.buildActivity(SearchAddActivity.class,
                new Intent().putExtra("type", SearchAddActivity.ADVISOR)).setup().get();
        RecyclerView advisors = addAdvisor.findViewById(R.id.recycler_view);
        ((EditText) addAdvisor.findViewById(R.id.et_search)).setText("陈");
        addAdvisor.findViewById(R.id.tv_search).performClick();
        TestBackend.waitFor(() -> names(advisors).contains("陈顾问"));
        // Adding an advisor the tourist already has yields the "已添加" toast, and the screen stays
        // open instead of finishing.
        advisors.getChildAt(0).findViewById(R.id.tv_add).performClick();
        TestBackend.waitFor(() -> "已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(addAdvisor.isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        // Collects every TextView's text in the depth-first order of ChatTest.find.
        return find(root, TextView.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    /** The texts of a list's rows, laid out as on a phone screen. */
    static List<String> names(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView has no child views, and texts would
        // come back empty. Only rows that fit in 480 by 1600 pixels are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return texts(list);
    }
}
