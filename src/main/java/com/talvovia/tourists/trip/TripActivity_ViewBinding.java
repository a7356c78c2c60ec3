/*
 * Binds TripActivity's layout views to the activity's fields and sends clicks on four views to its
 * single onClick, as a ButterKnife Unbinder. Plain views are looked up and cast in one step.
 * Clickable views are looked up, cast into a field, remembered in a private field and given a
 * debouncing listener. unbind may run only once: it nulls every field set here, detaches the four
 * listeners, then drops target.
 */
package com.talvovia.tourists.trip;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public class TripActivity_ViewBinding<T extends TripActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled only at the end of unbind. That null is how unbind tells
     * that it has already run.
     */
    protected T target;

    /**
     * Holds the views whose listeners the constructor set, apart from the target's fields. unbind
     * nulls those fields first and still reaches the views through these references.
     */
    private View viewIvBack;
    private View viewTripIntrduce;
    private View viewRlDayList;
    private View viewIvGuideUp;

    /**
     * target is final because the anonymous listeners capture it. Each listener passes the clicked
     * view to target.onClick, which must branch on the view's id.
     */
    public TripActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if source lacks the id or the view has another type, and the quoted
        // text names the field in that error. A throw part-way leaves the activity partly bound,
        // with no listeners attached yet.
        target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
        target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day, "field 'recyclerViewDay'", RecyclerView.class);
        target.recyclerViewWholeday = Utils.findRequiredViewAsType(source, R.id.recyclerView_wholeday, "field 'recyclerViewWholeday'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollChangedScrollView.class);
        target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ivMylocation = Utils.findRequiredViewAsType(source, R.id.iv_mylocation, "field 'ivMylocation'", ImageView.class);
        target.tvItme = Utils.findRequiredViewAsType(source, R.id.tv_itme, "field 'tvItme'", TextView.class);
        target.tripNotes = Utils.findRequiredViewAsType(source, R.id.trip_notes, "field 'tripNotes'", LinearLayout.class);
        target.llReference = Utils.findRequiredViewAsType(source, R.id.ll_reference, "field 'llReference'", LinearLayout.class);
        target.llTripDetail = Utils.findRequiredViewAsType(source, R.id.ll_trip_detail, "field 'llTripDetail'", RelativeLayout.class);
        target.ivPredivw = Utils.findRequiredViewAsType(source, R.id.iv_predivw, "field 'ivPredivw'", TextView.class);
        target.llWhole = Utils.findRequiredViewAsType(source, R.id.ll_whole, "field 'llWhole'", LinearLayout.class);
        target.rlDayUp = Utils.findRequiredViewAsType(source, R.id.rl_day_up, "field 'rlDayUp'", LinearLayout.class);
        target.ivAnimator = Utils.findRequiredViewAsType(source, R.id.iv_animator, "field 'ivAnimator'", ImageView.class);
        // The view is first fetched untyped so the same instance can be cast into ivBack and also
        // kept for removing its listener later.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // Wrapped in a DebouncingOnClickListener, so a quick double tap reaches onClick once.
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
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call, or any call after target has been cleared, fails here and never reaches
        // the listener views, which would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be released while the activity object lives on.
        // Activity code that reads them after unbind sees null.
        target.bmapView = null;
        target.ivBack = null;
        target.anchorTagContainer = null;
        target.tvGuide = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.recyclerViewDay = null;
        target.recyclerViewWholeday = null;
        target.scrollView = null;
        target.rlDayList = null;
        target.ivGuideUp = null;
        target.llContain = null;
        target.rlTitle = null;
        target.ivMylocation = null;
        target.tvItme = null;
        target.tripIntrduce = null;
        target.tripNotes = null;
        target.llReference = null;
        target.llTripDetail = null;
        target.ivPredivw = null;
        target.llWhole = null;
        target.rlDayUp = null;
        target.ivAnimator = null;

        // Clearing the listeners stops each view from holding a callback that refers to the
        // activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTripIntrduce.setOnClickListener(null);
        viewTripIntrduce = null;
        viewRlDayList.setOnClickListener(null);
        viewRlDayList = null;
        viewIvGuideUp.setOnClickListener(null);
        viewIvGuideUp = null;

        // Cleared last, so the guard at the top trips on any later call.
        this.target = null;
    }
}
