/*
 * Connects RaidersListActivity to its inflated layout. The constructor finds each required view in
 * the source, casts it to the expected type and stores it in the activity's package-visible
 * fields. It also gives the back button, city label and search bar click listeners that forward to
 * the activity's onClick. unbind reverses all of this and may run only once per binding.
 */
package com.talvovia.tourists.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class RaidersListActivity_ViewBinding<T extends RaidersListActivity> implements Unbinder {
    /**
     * Kept until unbind so the anonymous listeners and the field clearing reach the same activity.
     */
    protected T target;

    private View viewIvBack;
    private View viewLlSerch;
    private View viewTvCity;

    public RaidersListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for the three clickable views; each one is also kept in its own field so its
        // listener can be removed in unbind.
        View view;
        // The description string goes into the exception thrown when the layout has no view with
        // this id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener ignores a click that follows another before the next main-thread
        // frame, so one quick double tap cannot start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_city, "field 'tVCity' and method 'onClick'");
        target.tVCity = Utils.castView(view, R.id.tv_city, "field 'tVCity'", TextView.class);
        viewTvCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvScenicTitle = Utils.findRequiredViewAsType(source, R.id.tv_scenic_title, "field 'tvScenicTitle'", TextView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_serch, "field 'll_serch' and method 'onClick'");
        target.ll_serch = Utils.castView(view, R.id.ll_serch, "field 'll_serch'", LinearLayout.class);
        viewLlSerch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTop20 = Utils.findRequiredViewAsType(source, R.id.tv_top20, "field 'tvTop20'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already cleared and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding views after unbinding.
        target.ivBack = null;
        target.tvScrch = null;
        target.recyclerView = null;
        target.llNoData = null;
        target.tVCity = null;
        target.tvScenicTitle = null;
        target.swipeLayout = null;
        target.ll_serch = null;
        target.tvTop20 = null;


        // Removing the listeners drops their references to target, which each anonymous listener
        // captures.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvCity.setOnClickListener(null);
        viewTvCity = null;
        viewLlSerch.setOnClickListener(null);
        viewLlSerch = null;
        this.target = null;
    }
}
