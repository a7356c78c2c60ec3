/*
 * Connects views of a DestinationSwitchActivity layout to its five fields and routes clicks on the
 * search row to onClick, then in unbind clears those fields and the listener. The constructor
 * needs the layout already in place, and unbind works only once.
 */
package com.talvovia.tourists.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class DestinationSwitchActivity_ViewBinding<T extends DestinationSwitchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener from this view after the llSerch field is nulled.
     */
    private View viewLlSerch;

    public DestinationSwitchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from source or the view is of another
        // class, so the layout must hold all five ids.
        target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_serch, "field 'llSerch' and method 'onClick'");
        target.llSerch = Utils.castView(view, R.id.ll_serch, "field 'llSerch'", LinearLayout.class);
        viewLlSerch = view;
        // The clicked view is forwarded so onClick can switch on its id; DebouncingOnClickListener
        // drops clicks arriving right after one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerViewHistory'", RecyclerView.class);
        target.recyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot, "field 'recyclerViewHot'", RecyclerView.class);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvScrch = null;
        target.llSerch = null;
        target.recyclerViewHistory = null;
        target.recyclerViewHot = null;
        target.llHistory = null;

        viewLlSerch.setOnClickListener(null);
        viewLlSerch = null;

        this.target = null;
    }
}
