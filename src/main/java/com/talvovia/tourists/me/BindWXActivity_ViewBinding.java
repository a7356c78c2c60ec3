/*
 * Wires a BindWXActivity to its layout. The bind button is stored in tvBindWx, and the bind, back
 * and skip views all send clicks through DebouncingOnClickListener to the activity's single
 * onClick, which switches on the view id. The three views are kept so unbind can detach each
 * listener and clear the field; calling unbind twice throws.
 */
package com.talvovia.tourists.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class BindWXActivity_ViewBinding<T extends BindWXActivity> implements Unbinder {
    protected T target;

    private View viewBindWx;
    private View viewBack;
    private View viewSkip;

    public BindWXActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener, so the view must be a TextView
        // or castView fails.
        target.tvBindWx = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_bind_wx, "field 'tvBindWx' and method 'onClick'"), R.id.tv_bind_wx, "field 'tvBindWx'", TextView.class);
        viewBindWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBindWx = null;

        viewBindWx.setOnClickListener(null);
        viewBindWx = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;

        this.target = null;
    }
}
