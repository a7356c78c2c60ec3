/*
 * Connects a DestinationActivity to its layout. The constructor looks up the list and no-data
 * views into the activity's fields and sends back-button clicks to onClick. unbind clears those
 * fields and the listener; it may run only once, because target is nulled at its end and a second
 * call throws.
 */
package com.talvovia.tourists.trip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class DestinationActivity_ViewBinding<T extends DestinationActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener it set.
     */
    private View viewBack;

    public DestinationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The quoted field name appears in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener collapses rapid repeated taps, so a double tap on back calls
        // onClick once.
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

        target.recyclerView = null;
        target.llNoData = null;

        // Removing the listener stops later clicks from reaching an activity that has already been
        // unbound.
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
