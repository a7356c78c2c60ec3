/*
 * Connects views from a DestinationSerchActivity layout to the activity's fields, attaches a click
 * handler to the search text, and in unbind clears those references again. The constructor needs
 * the layout already in place, and unbind may run only once.
 */
package com.talvovia.tourists.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class DestinationSerchActivity_ViewBinding<T extends DestinationSerchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener from the same view after the target's field is
     * cleared.
     */
    private View viewTvScrch;

    public DestinationSerchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is absent from source or the view has the wrong
        // class, so the layout must contain all three ids.
        view = Utils.findRequiredView(source, R.id.tv_scrch, "field 'tvScrch' and method 'onClick'");
        target.tvScrch = Utils.castView(view, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
        viewTvScrch = view;
        // DebouncingOnClickListener drops clicks that arrive right after one is handled, so rapid
        // taps call target.onClick() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recyclerView, "field 'historyRecyclerView'", RecyclerView.class);
        target.hotRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_recyclerView, "field 'hotRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.historyRecyclerView = null;
        target.hotRecyclerView = null;
        target.tvScrch = null;

        viewTvScrch.setOnClickListener(null);
        viewTvScrch = null;

        this.target = null;
    }
}
