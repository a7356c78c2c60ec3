/*
 * Binds and then unbinds an overseas data card for a new tourist. The card list opens from the
 * Mine tab with only its add entry, which leads to BindCardActivity and from there to the scanner.
 * The test feeds a decoded code straight into SweepYardActivity.handleDecode, returns the scan
 * result to the bind screen by hand, and binds the card. The list reloads through a pause and
 * resume, after which the card row is unbound through a confirmation dialog and the removal is
 * checked on the server. The layout helper is shared with OverseasTopUpTest.
 */
package com.talvovia.tourists.me.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.me.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Overseas data cards from the Mine tab: a card bound by scanning it (hyCard/add) is listed, then unbound (hyCard/del). */
@RunWith(RobolectricTestRunner.class)
public class OverseasCardsTest {

    /**
     * The card number the scan returns. It is also the text looked for later in the list row and
     * in the server's card list.
     */
    static final String ICCID = "89860012345678912001";

    /**
     * Lays the view out at exactly 1080 by 1920 so that a RecyclerView creates its rows and
     * getChildAt can reach them.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void cardBoundByScanIsListedThenUnbound() throws Exception {
        TestBackend.loginNewTourist("13900012001");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        MineTest.openMineTab(main).findViewById(R.id.ll_overseas).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<OverseasActivity> cards = Robolectric.buildActivity(OverseasActivity.class, open).setup();
        RecyclerView list = cards.get().findViewById(R.id.recyclerView);
        // No card yet: only the add entry.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Layout is needed before getChildAt(0) returns the add entry's row.
        layout(list);
        list.getChildAt(0).findViewById(R.id.iv_band).performClick();
        Intent bindIntent = shadowOf(cards.get()).getNextStartedActivity();
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, bindIntent).setup().get();

        bind.findViewById(R.id.iv_sweep).performClick();
        Intent scanIntent = shadowOf(bind).getNextStartedActivity();
        assertEquals(SweepYardActivity.class.getName(), scanIntent.getComponent().getClassName());
        SweepYardActivity scan = Robolectric.buildActivity(SweepYardActivity.class, scanIntent).setup().get();
        // The camera's part: the decode handler hands in the code read from the card.
        scan.handleDecode(new Result(ICCID, null, null, BarcodeFormat.QR_CODE), null);
        // handleDecode sets the result and finishes the scanner straight away, with no camera
        // involved.
        assertTrue(scan.isFinishing());
        // The scan result is forwarded by hand, and it fills the bind screen's input with the
        // scanned number.
        shadowOf(bind).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(ICCID, ((EditText) bind.findViewById(R.id.et_input)).getText().toString());
        bind.findViewById(R.id.tv_bind).performClick();
        // The bind request completes asynchronously, and the screen finishes after it.
        TestBackend.waitFor(bind::isFinishing);

        // Back on the card list, it reloads.
        cards.pause().resume();
        // The pause and resume above trigger the list's reload. Two items are the new card row
        // plus the add entry.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out again so the reloaded rows are bound. The card sits at position 0,
        // ahead of the add entry.
        layout(list);
        View card = list.getChildAt(0);
        assertEquals(ICCID, ((TextView) card.findViewById(R.id.tv_iccid)).getText().toString());

        card.findViewById(R.id.tv_unbundling).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A single remaining item is the add entry alone, so the card row is gone from the list.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        String sso = TouristsApplication.getInstance().getCurrentUser().getSso();
        // The server's card list for this account is queried to confirm the number is no longer
        // there.
        String server = TestBackend.post("/hyCard/cardList.htm", "sso=" + sso);
        assertTrue(server, !server.contains(ICCID));
    }
}
