/*
 * Binds TripFragmentV1's views, found in the root view passed in, to the fragment's fields and
 * sends clicks on ten views to its single onClick. Plain views are looked up and cast in one step.
 * Clickable views are looked up first, cast into a field where one exists, stored privately and
 * given a debouncing listener. Three clickable views (share, more, go-login) have no field at all
 * and are held only for their listeners. unbind may run once: it nulls all fields, detaches the
 * ten listeners and then drops target.
 */
package com.talvovia.tourists.trip;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.talvovia.tourists.view.ScrollChangedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class TripFragmentV1_ViewBinding<T extends TripFragmentV1> implements Unbinder {
    /**
     * Non-null from construction until the end of unbind. The guard in unbind depends on this.
     */
    protected T target;

    /**
     * One reference per listener the constructor sets. For the share, more and go-login views
     * these are the only references, so without them unbind could not detach those listeners.
     */
    private View viewIvBack;
    private View viewIvShareTrip;
    private View viewTripIntrduce;
    private View viewIvMore;
    private View viewBtnGologin;
    private View viewIvPredivw;
    private View viewIvMylocation;
    private View viewRlDayList;
    private View viewIvGuideUp;
    private View viewBtnAddGroup;

    /**
     * source must contain every id bound below. target is final because each anonymous listener
     * captures it and forwards to its onClick.
     */
    public TripFragmentV1_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The typed lookups run first. Any missing or mistyped id throws before a single click
        // listener is attached, leaving the fragment partly bound.
        target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvItme = Utils.findRequiredViewAsType(source, R.id.tv_itme, "field 'tvItme'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llTripDetail = Utils.findRequiredViewAsType(source, R.id.ll_trip_detail, "field 'llTripDetail'", RelativeLayout.class);
        target.tripNotes = Utils.findRequiredViewAsType(source, R.id.trip_notes, "field 'tripNotes'", LinearLayout.class);
        target.llNoGroup = Utils.findRequiredViewAsType(source, R.id.ll_no_group, "field 'llNoGroup'", LinearLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollChangedScrollView.class);
        target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
        target.tvUnloginTitle = Utils.findRequiredViewAsType(source, R.id.tv_unlogin_title, "field 'tvUnloginTitle'", TextView.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day, "field 'recyclerViewDay'", RecyclerView.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
        target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
        target.recyclerViewWholeday = Utils.findRequiredViewAsType(source, R.id.recyclerView_wholeday, "field 'recyclerViewWholeday'", RecyclerView.class);
        target.llWhole = Utils.findRequiredViewAsType(source, R.id.ll_whole, "field 'llWhole'", LinearLayout.class);
        target.llReference = Utils.findRequiredViewAsType(source, R.id.ll_reference, "field 'llReference'", LinearLayout.class);
        target.rlDayUp = Utils.findRequiredViewAsType(source, R.id.rl_day_up, "field 'rlDayUp'", LinearLayout.class);
        target.ivAnimator = Utils.findRequiredViewAsType(source, R.id.iv_animator, "field 'ivAnimator'", ImageView.class);
        target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        // The error text names both the field and the method, so a missing view reports which
        // binding needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound only for its click. No field is assigned, and viewIvShareTrip is the one place
        // this view is kept.
        view = Utils.findRequiredView(source, R.id.iv_share_trip, "method 'onClick'");
        viewIvShareTrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.trip_intrduce, "field 'tripIntrduce' and method 'onClick'");
        target.tripIntrduce = Utils.castView(view, R.id.trip_intrduce, "field 'tripIntrduce'", TextView.class);
        viewTripIntrduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Click-only as well: the fragment gets no field for this view.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
        viewIvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Click-only: this view reaches the fragment only through onClick.
        view = Utils.findRequiredView(source, R.id.btn_gologin, "method 'onClick'");
        viewBtnGologin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The view under iv_predivw is cast to TextView, so any other type in the layout makes
        // castView throw.
        view = Utils.findRequiredView(source, R.id.iv_predivw, "field 'ivPredivw' and method 'onClick'");
        target.ivPredivw = Utils.castView(view, R.id.iv_predivw, "field 'ivPredivw'", TextView.class);
        viewIvPredivw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mylocation, "field 'ivMylocation' and method 'onClick'");
        target.ivMylocation = Utils.castView(view, R.id.iv_mylocation, "field 'ivMylocation'", ImageView.class);
        viewIvMylocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_day_list, "field 'rlDayList' and method 'onClick'");
        target.rlDayList = Utils.castView(view, R.id.rl_day_list, "field 'rlDayList'", RelativeLayout.class);
        viewRlDayList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_guide_up, "field 'ivGuideUp' and method 'onClick'");
        target.ivGuideUp = Utils.castView(view, R.id.iv_guide_up, "field 'ivGuideUp'", ImageView.class);
        viewIvGuideUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_addGroup must be a Button in the layout, or castView throws.
        view = Utils.findRequiredView(source, R.id.btn_addGroup, "field 'btn_addGroup' and method 'onClick'");
        target.btn_addGroup = Utils.castView(view, R.id.btn_addGroup, "field 'btn_addGroup'", Button.class);
        viewBtnAddGroup = view;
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
        // Calling unbind twice throws IllegalStateException instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The nulling order differs from the binding order. Each assignment is independent, so the
        // order has no effect.
        target.bmapView = null;
        target.tvTitle = null;
        target.tvItme = null;
        target.recyclerView = null;
        target.llTripDetail = null;
        target.tripIntrduce = null;
        target.tripNotes = null;
        target.llNoGroup = null;
        target.rlTitle = null;
        target.anchorTagContainer = null;
        target.scrollView = null;
        target.llUnlogin = null;
        target.tvUnloginTitle = null;
        target.btn_addGroup = null;
        target.ivMylocation = null;
        target.tvGuide = null;
        target.ivGuideUp = null;
        target.recyclerViewDay = null;
        target.rlRootView = null;
        target.ivBack = null;
        target.llContain = null;
        target.recyclerViewWholeday = null;
        target.llWhole = null;
        target.rlDayList = null;
        target.llReference = null;
        target.rlDayUp = null;
        target.ivAnimator = null;
        target.ivPredivw = null;
        target.ll_no_network = null;

        // Removing each listener breaks the link from the view to a callback that refers to the
        // fragment. The saved views stay reachable even though the fields above are already null.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvShareTrip.setOnClickListener(null);
        viewIvShareTrip = null;
        viewTripIntrduce.setOnClickListener(null);
        viewTripIntrduce = null;
        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
        viewBtnGologin.setOnClickListener(null);
        viewBtnGologin = null;
        viewIvPredivw.setOnClickListener(null);
        viewIvPredivw = null;
        viewIvMylocation.setOnClickListener(null);
        viewIvMylocation = null;
        viewRlDayList.setOnClickListener(null);
        viewRlDayList = null;
        viewIvGuideUp.setOnClickListener(null);
        viewIvGuideUp = null;
        viewBtnAddGroup.setOnClickListener(null);
        viewBtnAddGroup = null;

        // Done last, so the guard at the top catches any later unbind.
        this.target = null;
    }
}
