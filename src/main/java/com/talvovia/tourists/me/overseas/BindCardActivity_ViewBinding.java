/*
 * Connects BindCardActivity's layout views to its fields and routes taps on back, scan and bind to
 * its onClick. Each view is looked up by id in source, cast to the field's type and assigned on
 * the target. The three clickable views are also kept here, so unbind can detach their listeners
 * after it has nulled the activity's fields. unbind may run only once: a second call throws.
 */
package com.talvovia.tourists.me.overseas;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class BindCardActivity_ViewBinding<T extends BindCardActivity> implements Unbinder {
    protected T target;

    private View ivBackView;
    private View ivSweepView;
    private View tvBindView;

    public BindCardActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from source. The text passed in names the
        // field and the method in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener lets one tap through and ignores further taps on bound views
        // until it re-enables on the next main-thread pass, so a double tap on bind sends a single
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sweep, "field 'ivSweep' and method 'onClick'");
        target.ivSweep = Utils.castView(view, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
        ivSweepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The input has no click handler, so no view reference is kept for it.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onClick'");
        target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
        tvBindView = view;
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
        // A null target means unbind has already run, so a second call fails instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.ivSweep = null;
        target.etInput = null;
        target.tvBind = null;

        // The stored views are still needed here, because the target's fields were nulled just
        // above.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivSweepView.setOnClickListener(null);
        ivSweepView = null;
        tvBindView.setOnClickListener(null);
        tvBindView = null;

        this.target = null;
    }
}
