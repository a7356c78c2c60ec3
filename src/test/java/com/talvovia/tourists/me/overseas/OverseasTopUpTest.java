/*
 * Drives a full top-up of the seed tourist's card, from the drawer's overseas entry to the
 * remaining-data screen. FillingActivity opens from the first card row with the card number filled
 * in, locates the destination from the tourist's trip, and reprices as the destination and package
 * change. DestinationSelectorActivity is operated by hand and its result forwarded. The pay screen
 * sends a pay request to WeChat, and the test answers twice through WXEntryActivity. The first
 * answer comes before the backend has the payment, so nothing is ordered; the second comes after
 * the order is marked paid, and the order goes through.
 */
package com.talvovia.tourists.me.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Top-up of the seed tourist's card from the drawer: destination located from the trip, then picked; pay through
 * WeChat; nothing is ordered until the backend has the payment; then the package shows under the card's remaining data.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasTopUpTest {

    /**
     * The seed tourist's card number, which the top-up screen must show prefilled from the first
     * card row.
     */
    static final String ICCID = "89860012345678901234";

    @Test
    public void topUpIsOrderedOnlyOncePaid() throws Exception {
        TestBackend.loginSeedTourist();
        TestBackend.installWeChat();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.overseas, 0);
        OverseasActivity cards = Robolectric.buildActivity(OverseasActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // The seed tourist already has one card, so two items are that card plus the add entry.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        OverseasCardsTest.layout(list);
        // Tapping the card's top-up link opens FillingActivity for that card.
        list.getChildAt(0).findViewById(R.id.tv_filling_flow).performClick();

        FillingActivity fill = Robolectric.buildActivity(FillingActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals(ICCID, ((EditText) fill.findViewById(R.id.et_input)).getText().toString());
        TextView destination = fill.findViewById(R.id.tv_destination);
        // Located from the tourist's trip (Tokyo, Japan).
        TestBackend.waitFor(() -> "日本".equals(destination.getText().toString()));
        // While Japan is the destination, the daily package shows a price of ￥0.3.
        assertEquals("￥0.3", ((TextView) fill.findViewById(R.id.tv_money)).getText().toString());

        fill.findViewById(R.id.rl_destination).performClick();
        Intent pick = shadowOf(fill).getNextStartedActivity();
        DestinationSelectorActivity selector = Robolectric.buildActivity(DestinationSelectorActivity.class, pick).setup().get();
        RecyclerView areas = selector.findViewById(R.id.recyclerView);
        OverseasCardsTest.layout(areas);
        assertEquals("泰国", ((TextView) areas.getChildAt(1).findViewById(R.id.tv_rute_name)).getText().toString());
        // The checkbox toggles: this click selects row 1 and the next one clears it again.
        areas.getChildAt(1).findViewById(R.id.scb).performClick();
        // Unchecked again, no area is picked: the selector asks for one instead of returning it.
        areas.getChildAt(1).findViewById(R.id.scb).performClick();
        selector.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择一个地区", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        // Checking the row once more leaves exactly one area selected, so the next commit returns
        // it.
        areas.getChildAt(1).findViewById(R.id.scb).performClick();
        // Idling lets pending work from the click run before committing.
        shadowOf(Looper.getMainLooper()).idle();
        selector.findViewById(R.id.tv_commit).performClick();
        // The selector's result is forwarded by hand. Applying it sets the destination and
        // reprices the daily package from ￥0.3 to ￥0.25.
        shadowOf(fill).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("泰国", destination.getText().toString());
        assertEquals("￥0.25", ((TextView) fill.findViewById(R.id.tv_money)).getText().toString());
        LinearLayout details = fill.findViewById(R.id.ll_details);
        // The package details are rebuilt for the new area, and their second entry names the
        // carrier.
        assertEquals("运营商:AIS", ((TextView) details.getChildAt(1).findViewById(R.id.tv_item)).getText().toString());

        // A multi-country package has its own goods entry and lists its countries instead of a destination.
        RecyclerView meals = fill.findViewById(R.id.recyclerView);
        // Layout creates the package rows, and each row's first child is the part that takes the
        // click.
        OverseasCardsTest.layout(meals);
        ((ViewGroup) meals.getChildAt(1)).getChildAt(0).performClick();
        // Choosing the multi-country package replaces the destination price with its own ￥1.2,
        // lists the three covered countries and hides the destination picker.
        assertEquals("￥1.2", ((TextView) fill.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("支持地区:日本、泰国、法国", ((TextView) fill.findViewById(R.id.tv_suport_area)).getText().toString());
        assertEquals(View.GONE, fill.findViewById(R.id.rl_destination).getVisibility());
        // Back to the daily package: the picked destination's price again.
        OverseasCardsTest.layout(meals);
        ((ViewGroup) meals.getChildAt(0)).getChildAt(0).performClick();
        // Switching back restores ￥0.25, so the picked destination survives the detour through the
        // multi-country package.
        assertEquals("￥0.25", ((TextView) fill.findViewById(R.id.tv_money)).getText().toString());

        // Pending main-thread work from the package switch runs before buying.
        shadowOf(Looper.getMainLooper()).idle();
        fill.findViewById(R.id.tv_buy).performClick();
        OverseasPayActivity pay = Robolectric.buildActivity(OverseasPayActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
        // The pay screen names the goods after the picked destination, here Thailand.
        assertEquals("泰国流量包", ((TextView) pay.findViewById(R.id.tv_goods_name)).getText().toString());
        pay.findViewById(R.id.tv_pay).performClick();
        // A one-element array lets the lambda store the intent it finds, because a lambda cannot
        // assign to a local variable.
        Intent[] toWeChat = new Intent[1];
        // The WeChat pay request is started from the application context, so the application's
        // started activities are polled until it appears.
        TestBackend.waitFor(() -> (toWeChat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        PayReq req = new PayReq();
        // Reading the request back from the intent's extras yields the prepayId, which is needed
        // to build the answer and to mark the order paid.
        req.fromBundle(toWeChat[0].getExtras());

        // WeChat reports success, but the backend has no payment for the order: nothing is ordered.
        PayResp resp = new PayResp();
        // errCode 0 is a success answer, but the app still checks the order with the backend, and
        // the backend has no payment yet.
        resp.errCode = 0;
        resp.prepayId = req.prepayId;
        Robolectric.buildActivity(WXEntryActivity.class, TestBackend.weChatAnswer(resp)).setup();
        TestBackend.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The pay screen stays open after the failed check.
        assertFalse(pay.isFinishing());

        // The payment reaches the backend (the test's own call), and WeChat answers again.
        TestBackend.start().markPaid(req.prepayId.substring("prepay-".length()));
        // The same success answer is sent again. This time the backend has the payment, the order
        // is placed and the pay screen finishes.
        Robolectric.buildActivity(WXEntryActivity.class, TestBackend.weChatAnswer(resp)).setup();
        TestBackend.waitFor(pay::isFinishing);
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());

        // The first card row's query link opens the remaining-data screen for that card.
        list.getChildAt(0).findViewById(R.id.tv_query).performClick();
        RemainingActivty remaining = Robolectric.buildActivity(RemainingActivty.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        RecyclerView packages = remaining.findViewById(R.id.recyclerView);
        // A single package row is the order placed after the second answer.
        TestBackend.waitFor(() -> packages.getAdapter().getItemCount() == 1);
        OverseasCardsTest.layout(packages);
        View row = packages.getChildAt(0);
        assertEquals("1GB/天", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1024M", ((TextView) row.findViewById(R.id.tv_vanule)).getText().toString());
        // The new package has no validity period yet, shown as 未启用.
        assertEquals("有效期:未启用", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }
}
