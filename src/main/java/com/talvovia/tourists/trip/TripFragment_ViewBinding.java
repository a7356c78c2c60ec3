/*
 * Binds TripFragment's title bar, login area, notification list, swipe-refresh container and
 * no-network view to its fields. It also sends clicks on three views (search-group text, add icon,
 * unlogin icon) to the fragment's onClick. Each clickable view is kept privately so unbind can
 * still detach its listener after nulling the fragment's fields. unbind may run once and ends by
 * clearing target.
 */
package com.talvovia.tourists.trip;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class TripFragment_ViewBinding<T extends TripFragment> implements Unbinder {
    protected T target;

    private View viewTvSearchGroup;
    private View viewIvAdd;
    private View viewIvUnlogin;

    /**
     * target is final so the three listeners below can capture it. source must contain every id
     * that is looked up.
     */
    public TripFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing or mistyped id throws here, before the clickable views are bound.
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
        target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        // Fetched untyped so one instance can fill tvSearchGroup and also be saved for listener
        // removal.
        view = Utils.findRequiredView(source, R.id.tv_search_group, "field 'tvSearchGroup' and method 'onClick'");
        target.tvSearchGroup = Utils.castView(view, R.id.tv_search_group, "field 'tvSearchGroup'", TextView.class);
        viewTvSearchGroup = view;
        // The debouncing wrapper makes a quick repeated tap reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_unlogin, "field 'ivUnlogin' and method 'onClick'");
        target.ivUnlogin = Utils.castView(view, R.id.iv_unlogin, "field 'ivUnlogin'", ImageView.class);
        viewIvUnlogin = view;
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
        // A second call throws, because the first call cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivAdd = null;
        target.tvSearchGroup = null;
        target.rlTitle = null;
        target.rlLogin = null;
        target.ivUnlogin = null;
        target.rvNotification = null;
        target.swipeRefreshLayout = null;
        target.ll_no_network = null;

        // The listeners are removed through the saved views, since the matching fields were nulled
        // just above.
        viewTvSearchGroup.setOnClickListener(null);
        viewTvSearchGroup = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewIvUnlogin.setOnClickListener(null);
        viewIvUnlogin = null;

        this.target = null;
    }
}
