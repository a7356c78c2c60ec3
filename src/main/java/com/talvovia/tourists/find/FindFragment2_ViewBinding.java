/*
 * Binds FindFragment2's views and click handlers. The constructor looks up each required view in
 * the inflated layout and assigns the ten view fields on the target. It also gives eight clickable
 * views a debouncing listener that forwards to target.onClick. It keeps its own references to
 * those eight views, including the six that have no field on the fragment, so unbind can detach
 * their listeners, clear the fragment's fields, and then refuse a second call.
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
import com.talvovia.tourists.view.LoadmoreScrollView;

public class FindFragment2_ViewBinding<T extends FindFragment2> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind. A null here means the bindings were
     * already released.
     */
    protected T target;

    /**
     * Clickable views held only to remove their listeners in unbind.
     */
    private View ivHeadView;
    private View tvDestinationView;
    private View trainingView;
    private View attractionsView;
    private View travelView;
    private View outFlowView;
    private View guideStyleView;
    private View dynamicView;

    public FindFragment2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        ivHeadView = view;
        // Repeated taps are filtered by DebouncingOnClickListener before they reach the shared
        // onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_destination, "field 'tvDestination' and method 'onClick'");
        target.tvDestination = Utils.castView(view, R.id.tv_destination, "field 'tvDestination'", TextView.class);
        tvDestinationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Looks up the view and casts it in one call, for views that only need a field and no
        // click handler.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerViewYoulike = Utils.findRequiredViewAsType(source, R.id.recyclerView_youlike, "field 'recyclerViewYoulike'", RecyclerView.class);
        target.llBeenGone = Utils.findRequiredViewAsType(source, R.id.ll_beeb_gone, "field 'llBeenGone'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        target.iv_dynammic_head = Utils.findRequiredViewAsType(source, R.id.iv_dynammic_head, "field 'iv_dynammic_head'", ImageView.class);
        target.iv_doct = Utils.findRequiredViewAsType(source, R.id.iv_doct, "field 'iv_doct'", ImageView.class);
        // This view has no field on the fragment. It is looked up only to attach the click
        // forwarder, and its reference is kept here.
        view = Utils.findRequiredView(source, R.id.rl_training, "method 'onClick'");
        trainingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_attractions, "method 'onClick'");
        attractionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_travel, "method 'onClick'");
        travelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_out_flow, "method 'onClick'");
        outFlowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_guide_style, "method 'onClick'");
        guideStyleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'onClick'");
        dynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails fast instead of clearing fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHead = null;
        target.tvDestination = null;
        target.recyclerView = null;
        target.recyclerViewYoulike = null;
        target.llBeenGone = null;
        target.scrollView = null;
        target.swipeLayout = null;
        target.ll_no_network = null;
        target.iv_dynammic_head = null;
        target.iv_doct = null;

        // Removing each listener releases its reference to the fragment held by the anonymous
        // listener.
        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        tvDestinationView.setOnClickListener(null);
        tvDestinationView = null;
        trainingView.setOnClickListener(null);
        trainingView = null;
        attractionsView.setOnClickListener(null);
        attractionsView = null;
        travelView.setOnClickListener(null);
        travelView = null;
        outFlowView.setOnClickListener(null);
        outFlowView = null;
        guideStyleView.setOnClickListener(null);
        guideStyleView = null;
        dynamicView.setOnClickListener(null);
        dynamicView = null;

        this.target = null;
    }
}
