/*
 * Attaches an ExchangeRateActivity to its layout. The constructor fills ten view fields by id,
 * with type checks, and routes clicks from five views to the activity's single onClick, keeping
 * each clicked view so that unbind can detach its listener. Two of the clicked views, the
 * source-currency row and the exchange button, are also stored in activity fields. The back
 * button, the target-currency row and the swap icon are only listened to. unbind clears all of
 * this and may run once.
 */
package com.talvovia.tourists.trip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class ExchangeRateActivity_ViewBinding<T extends ExchangeRateActivity> implements Unbinder {
    /**
     * The bound activity. It becomes null after unbind, which is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * These five views hold click listeners. Each is assigned once in the constructor and cleared
     * in unbind.
     */
    private View viewBack;
    private View viewSourceCurrency;
    private View viewTargetCurrency;
    private View viewChangeCurrency;
    private View viewExchange;

    public ExchangeRateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
        // names the field in that error.
        target.ivSourceCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.iv_source_currency_icon, "field 'ivSourceCurrencyIcon'", ImageView.class);
        target.tvSourceCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_source_currency_name, "field 'tvSourceCurrencyName'", TextView.class);
        target.ivTargetCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.iv_target_currency_icon, "field 'ivTargetCurrencyIcon'", ImageView.class);
        target.tvTargetCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_target_currency_name, "field 'tvTargetCurrencyName'", TextView.class);
        // One lookup serves both the field and the listener: findRequiredView locates the view,
        // and castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.ll_source_currency, "field 'llSourceCurrency' and method 'onClick'");
        target.llSourceCurrency = Utils.castView(view, R.id.ll_source_currency, "field 'llSourceCurrency'", LinearLayout.class);
        viewSourceCurrency = view;
        // Every listener calls the same onClick, which tells the views apart by their ids.
        // Debouncing collapses rapid repeated taps into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTargetNum = Utils.findRequiredViewAsType(source, R.id.tv_target_num, "field 'tvTargetNum'", TextView.class);
        target.etSourceNum = Utils.findRequiredViewAsType(source, R.id.et_source_num, "field 'etSourceNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        viewExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvFooter'", TextView.class);
        target.llGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
        // Back, the target-currency row and the swap icon have no matching activity field, so they
        // are looked up only to attach listeners.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_target_currency, "method 'onClick'");
        viewTargetCurrency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_change_currency, "method 'onClick'");
        viewChangeCurrency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the activity drop its references to the views.
        target.ivSourceCurrencyIcon = null;
        target.tvSourceCurrencyName = null;
        target.ivTargetCurrencyIcon = null;
        target.tvTargetCurrencyName = null;
        target.llSourceCurrency = null;
        target.tvTargetNum = null;
        target.etSourceNum = null;
        target.tvExchange = null;
        target.tvFooter = null;
        target.llGuide = null;

        // Removing each listener stops clicks from reaching the activity after unbind.
        viewSourceCurrency.setOnClickListener(null);
        viewSourceCurrency = null;
        viewExchange.setOnClickListener(null);
        viewExchange = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTargetCurrency.setOnClickListener(null);
        viewTargetCurrency = null;
        viewChangeCurrency.setOnClickListener(null);
        viewChangeCurrency = null;

        this.target = null;
    }
}
