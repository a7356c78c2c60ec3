/*
 * An advisor account, stored directly as the saved user, opens its full customer list from the
 * contacts tab. It filters the list by one state tab, then adds a phone number that has no
 * account. The search screen's result returns to the list, which then shows the new placeholder
 * customer. On that customer's info screen the test picks a destination through the country picker
 * and a date through a date dialog. A fresh copy of the screen shows both values were saved. The
 * chat button's intent is then checked as a private conversation.
 */
package com.talvovia.tourists.message;

import static com.talvovia.tourists.message.ChatTest.find;
import static com.talvovia.tourists.message.ContactsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;
import com.talvovia.tourists.view.tabview.TabChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The advisor opens all customers from the contacts tab, adds a customer ahead by phone
 * number, and sets that customer's destination and travel date.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerTest {

    @Test
    public void advisorAddsCustomerAndSetsDestinationAndDate() {
        TestBackend.start();
        // The user is built from JSON instead of logging in through a screen, so the advisor's id,
        // session and IM credentials are in place before the navigation screen starts.
        TouristsApplication.getInstance().saveUserEntity(new Gson().fromJson(
                "{\"id\":4,\"sso\":\"seed-sso-advisor\",\"loginRole\":2,\"userType\":2,\"isTripAdvisor\":1,"
                        + "\"rongcloudUid\":\"100004\",\"rongcloudToken\":\"imtoken-100004\"}",
                GuideTouristsUserEntity.class));
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TabChange tabs = main.findViewById(R.id.tab_change);
        TestBackend.waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabView(1).performClick();
        shadowOf(main.getMainLooper()).idle();
        View head = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get().getView();
        TextView customerNum = head.findViewById(R.id.tv_customer_num);
        // The customer header appearing is the signal that the contact counts have loaded.
        TestBackend.waitFor(() -> customerNum.getText().toString().startsWith("我的客户 ("));
        head.findViewById(R.id.tv_customer_more).performClick();

        MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = customers.findViewById(R.id.rv_group);
        TestBackend.waitFor(() -> names(list).contains("老赵"));
        int before = list.getAdapter().getItemCount();
        // The "全部(n)" header must match the adapter count, so with 3 customers it reads 全部(3).
        assertEquals("全部(" + before + ")", text(customers, R.id.tv_customer_num));
        // The tab "即将出团" (state 3) holds the customer whose tour starts in a month.
        RecyclerView states = customers.findViewById(R.id.rv_customer_group_type);
        // The return value is ignored; the call only forces a layout so that getChildAt(3) exists.
        names(states); // lays the tabs out
        states.getChildAt(3).findViewById(R.id.ll_root).performClick();
        // Waiting for 小王 to drop out confirms the filter applied before checking that 老赵 remains.
        TestBackend.waitFor(() -> !names(list).contains("小王"));
        assertTrue(names(list).contains("老赵"));

        // A number with no account yet is added ahead.
        customers.findViewById(R.id.iv_add).performClick();
        Intent addIntent = shadowOf(customers).getNextStartedActivity();
        SearchAddActivity add = Robolectric.buildActivity(SearchAddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_search)).setText("13900004141");
        add.findViewById(R.id.tv_search).performClick();
        RecyclerView results = add.findViewById(R.id.recycler_view);
        // A number with no account comes back as a placeholder row labelled 提前添加.
        TestBackend.waitFor(() -> names(results).contains("提前添加"));
        results.getChildAt(0).findViewById(R.id.tv_add).performClick();
        TestBackend.waitFor(add::isFinishing);
        shadowOf(customers).receiveResult(addIntent, Activity.RESULT_OK, null);
        // The placeholder customer is named with the number's last four digits, 4141. The header
        // count grows by one.
        TestBackend.waitFor(() -> names(list).contains("用户4141"));
        assertEquals("全部(" + (before + 1) + ")", text(customers, R.id.tv_customer_num));

        // Only laid-out rows are scanned. If the new customer's row lies off screen, nothing is
        // clicked and no intent is started.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), TextView.class).stream().anyMatch(t -> "用户4141".equals(t.getText().toString()))) {
                list.getChildAt(i).performClick();
            }
        }
        Intent infoIntent = shadowOf(customers).getNextStartedActivity();
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, infoIntent).setup().get();
        TestBackend.waitFor(() -> "用户4141".equals(text(info, R.id.tv_name)));
        // 请选择 shows that no travel date has been set yet.
        assertEquals("请选择", text(info, R.id.tv_set_travel_time));

        // The destination comes from the country picker.
        info.findViewById(R.id.rl_travel_destination).performClick();
        DestinationSwitchActivity picker = Robolectric.buildActivity(DestinationSwitchActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView countries = picker.findViewById(R.id.recyclerView_hot);
        TestBackend.waitFor(() -> names(countries).contains("泰国"));
        for (int i = 0; i < countries.getChildCount(); i++) {
            // A country row's first TextView holds the country name.
            if (find(countries.getChildAt(i), TextView.class).get(0).getText().toString().equals("泰国")) {
                countries.getChildAt(i).performClick();
            }
        }
        TestBackend.waitFor(() -> "泰国".equals(text(info, R.id.tv_choose_destination)));

        info.findViewById(R.id.rl_travel_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, and the screen shows 2027-03-15.
        dialog.updateDate(2027, 2, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "2027-03-15".equals(text(info, R.id.tv_set_travel_time)));

        // Opened again, the screen shows what was saved.
        CustomerInfoActivity again = Robolectric.buildActivity(CustomerInfoActivity.class, infoIntent).setup().get();
        TestBackend.waitFor(() -> "2027-03-15".equals(text(again, R.id.tv_set_travel_time)));
        assertEquals("泰国", text(again, R.id.tv_choose_destination));

        // Chat opens the private conversation with the customer.
        again.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        // The chat intent carries its target in the data URI: the path selects a private
        // conversation and the title query parameter holds the customer's name.
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals("用户4141", chat.getData().getQueryParameter("title"));
        // ButterKnife's click listeners stay off until the main looper runs once more.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads an activity's TextView by id and returns its text as a string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
