/*
 * Connects DestinationSelectorActivity's back button and list to its fields, and routes taps on
 * back and commit to its onClick through debouncing listeners. The commit view is bound only for
 * its click, with no activity field, so the reference kept here is the only way unbind can detach
 * its listener. unbind nulls the activity's fields, clears both listeners and then drops the
 * target, so a second call throws.
 */
package com.talvovia.tourists.me.overseas;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class DestinationSelectorActivity_ViewBinding<T extends DestinationSelectorActivity> implements Unbinder {
    protected T target;

    private View ivBackView;
    private View commitView;

    public DestinationSelectorActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The error text mentions only the method, because this view has no field on the activity.
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
        commitView = view;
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
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.recyclerView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        commitView.setOnClickListener(null);
        commitView = null;

        this.target = null;
    }
}
