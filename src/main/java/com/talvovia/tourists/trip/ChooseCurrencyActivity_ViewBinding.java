/*
 * Binds ChooseCurrencyActivity's recycler view and sends back-button clicks to its onClick,
 * passing the clicked view so that the id switch there can match it. unbind detaches the listener,
 * clears the field and throws if it is called a second time.
 */
package com.talvovia.tourists.trip;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class ChooseCurrencyActivity_ViewBinding<T extends ChooseCurrencyActivity> implements Unbinder {
    protected T target;

    private View backView;

    public ChooseCurrencyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        View v = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        // Removing the listener drops the back view's link to the activity before the references
        // are cleared.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
