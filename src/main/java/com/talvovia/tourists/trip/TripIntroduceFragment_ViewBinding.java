/*
 * Connects TripIntroduceFragment's view fields and click handler to an inflated layout, and takes
 * them apart again. The constructor looks up each required view by id, type-checks it into the
 * target's field, and sends clicks on the back and preview views to target.onClick. unbind clears
 * every field and listener it set, so the target holds no views after teardown.
 */
package com.talvovia.tourists.trip;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.ScrollChangedScrollView;

public class TripIntroduceFragment_ViewBinding<T extends TripIntroduceFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View viewIvBack;

  private View viewIvPredivw;

  public TripIntroduceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws at bind time, with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing drops rapid repeat clicks, so one tap cannot, for example, start the preview
    // activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_itme, "field 'tvTime'", TextView.class);
    target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
    target.llReference = Utils.findRequiredViewAsType(source, R.id.ll_reference, "field 'llReference'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tripNotes = Utils.findRequiredViewAsType(source, R.id.trip_notes, "field 'tripNotes'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollChangedScrollView.class);
    target.llTripDetail = Utils.findRequiredViewAsType(source, R.id.ll_trip_detail, "field 'llTripDetail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_predivw, "field 'ivPredivw' and method 'onClick'");
    target.ivPredivw = Utils.castView(view, R.id.iv_predivw, "field 'ivPredivw'", TextView.class);
    viewIvPredivw = view;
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
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.rlTitle = null;
    target.tvTime = null;
    target.anchorTagContainer = null;
    target.llReference = null;
    target.tvTitle = null;
    target.tripNotes = null;
    target.scrollView = null;
    target.llTripDetail = null;
    target.ivPredivw = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPredivw.setOnClickListener(null);
    viewIvPredivw = null;

    // Dropping the target is what makes a repeat call throw.
    this.target = null;
  }
}
