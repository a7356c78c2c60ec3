/*
 * Drives the exchange-rate screen end to end under Robolectric. The seed tourist's Trip tab opens
 * it, and it starts from the tour's currency to yuan. It then converts an amount, takes US dollars
 * from the currency list and finally swaps the two sides. Each screen is built from the intent the
 * previous one started, and every backend-driven value is awaited through TestBackend.waitFor
 * before it is asserted, so the asserts read settled text.
 */
package com.talvovia.tourists.trip;

import static com.talvovia.tourists.trip.TripMapTest.find;
import static com.talvovia.tourists.trip.TripMapTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The converter starts at the tour's currency to yuan, converts, takes another currency and swaps. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterTest {

    @Test
    public void convertsFromTourCurrencyThenChosenCurrencyAndSwapped() {
        TestBackend.loginSeedTourist();
        Application app = RuntimeEnvironment.getApplication();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The exchange button is looked up until it exists in the decor view, since clicking
        // before the tab has loaded would hit a null view.
        TestBackend.waitFor(() -> find(main.getWindow().getDecorView(), R.id.tv_exchange) != null);
        find(main.getWindow().getDecorView(), R.id.tv_exchange).performClick();
        ExchangeRateActivity rate = Robolectric.buildActivity(ExchangeRateActivity.class, next(app, ExchangeRateActivity.class)).setup().get();
        TextView source = rate.findViewById(R.id.tv_source_currency_name);
        TextView target = rate.findViewById(R.id.tv_target_currency_name);
        TextView result = rate.findViewById(R.id.tv_target_num);
        TextView guide = rate.findViewById(R.id.tv_footer);
        TestBackend.waitFor(() -> source.getText().length() > 0 && guide.isShown());
        assertEquals("日元(JPY)", source.getText().toString());
        assertEquals("人民币(CNY)", target.getText().toString());
        // Results carry three decimals. Converting 1000 yen to 46.900 below puts the rate near
        // 0.0469, shown here rounded as 0.047. Its inverse, about 21.3, appears as the
        // whole-number guide of 21 yen per yuan.
        assertEquals("0.047", result.getText().toString());
        assertEquals("1人民币≈21日元", guide.getText().toString());

        rate.<EditText>findViewById(R.id.et_source_num).setText("1000");
        rate.findViewById(R.id.tv_exchange).performClick();
        TestBackend.waitFor(() -> result.getText().toString().equals("46.900"));

        // Another target currency, picked from the list.
        shadowOf(rate.getMainLooper()).idle();
        rate.findViewById(R.id.ll_target_currency).performClick();
        // The chooser's intent is kept because receiveResult below matches it against the pending
        // request to deliver the chosen currency back to the rate screen.
        Intent choose = shadowOf(rate).getNextStartedActivityForResult().intent;
        ChooseCurrencyActivity list = Robolectric.buildActivity(ChooseCurrencyActivity.class, choose).setup().get();
        RecyclerView currencies = list.findViewById(R.id.recycler_view);
        // Four rows are expected, and the fourth, at child index 3, is the US dollar row checked
        // next.
        TestBackend.waitFor(() -> currencies.getChildCount() == 4);
        View usd = currencies.getChildAt(3);
        assertEquals("美元", ((TextView) find(usd, R.id.tv_currency_name)).getText().toString());
        usd.performClick();
        assertTrue(list.isFinishing());
        shadowOf(rate).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("美元(USD)", target.getText().toString());
        TestBackend.waitFor(() -> result.getText().toString().equals("6.469"));

        // Swapped: 1000 dollars in yen.
        shadowOf(rate.getMainLooper()).idle();
        rate.findViewById(R.id.iv_change_currency).performClick();
        assertEquals("美元(USD)", source.getText().toString());
        // After the swap the same 1000 is read as dollars. Dividing by the rate of 6.469 dollars
        // per 1000 yen gives about 154584 yen, in line with 154584.222 within the rounding of that
        // shown rate.
        TestBackend.waitFor(() -> result.getText().toString().equals("154584.222"));
    }
}
