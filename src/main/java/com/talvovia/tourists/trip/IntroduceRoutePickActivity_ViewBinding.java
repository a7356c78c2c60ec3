/*
 * Binds IntroduceRoutePickActivity's annotated fields to the views in the activity's layout and
 * routes clicks on six of them to its onClick. The constructor looks up each id, checks the view
 * type, assigns the field, and keeps the clickable views so their listeners can be detached later.
 * unbind clears every field and listener and may run only once.
 */
package com.talvovia.tourists.trip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.talvovia.tourists.R;

public class IntroduceRoutePickActivity_ViewBinding<T extends IntroduceRoutePickActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses the null value to reject a second
   * call.
   */
  protected T target;

  /**
   * This and the following view fields are kept only so unbind can remove their click listeners.
   */
  private View viewIvBack;

  private View viewRlDayList;

  private View viewIvGuideUp;

  private View viewTripIntroduceReason;

  private View viewIvMylocation;

  private View viewTvChooseSinght;

  public IntroduceRoutePickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The description string names the
    // field and method in that failure's message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing drops rapid repeated clicks, so the activity's onClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and type-checked in a single call.
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_day_list, "field 'rlDayList' and method 'onClick'");
    target.rlDayList = Utils.castView(view, R.id.rl_day_list, "field 'rlDayList'", RelativeLayout.class);
    viewRlDayList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerViewTrip = Utils.findRequiredViewAsType(source, R.id.recycler_view_trip, "field 'recyclerViewTrip'", RecyclerView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
    target.rlDayUp = Utils.findRequiredViewAsType(source, R.id.rl_day_up, "field 'rlDayUp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_guide_up, "field 'ivGuideUp' and method 'onClick'");
    target.ivGuideUp = Utils.castView(view, R.id.iv_guide_up, "field 'ivGuideUp'", ImageView.class);
    viewIvGuideUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trip_introduce_reason, "field 'tripIntroduceReason' and method 'onClick'");
    target.tripIntroduceReason = Utils.castView(view, R.id.trip_introduce_reason, "field 'tripIntroduceReason'", TextView.class);
    viewTripIntroduceReason = view;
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
    view = Utils.findRequiredView(source, R.id.tv_choose_singht, "field 'tvChooseSinght' and method 'onClick'");
    target.tvChooseSinght = Utils.castView(view, R.id.tv_choose_singht, "field 'tvChooseSinght'", TextView.class);
    viewTvChooseSinght = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a TextView with no click handler; the activity never reads it.
    target.ivPredivw = Utils.findRequiredViewAsType(source, R.id.iv_predivw, "field 'ivPredivw'", TextView.class);
    target.ivAnimator = Utils.findRequiredViewAsType(source, R.id.iv_animator, "field 'ivAnimator'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views it had bound.
    target.ivBack = null;
    target.llNoNetwork = null;
    target.bmapView = null;
    target.recyclerView = null;
    target.tvGuide = null;
    target.rlDayList = null;
    target.recyclerViewTrip = null;
    target.llContain = null;
    target.rlDayUp = null;
    target.ivGuideUp = null;
    target.tripIntroduceReason = null;
    target.ivMylocation = null;
    target.tvChooseSinght = null;
    target.ivPredivw = null;
    target.ivAnimator = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlDayList.setOnClickListener(null);
    viewRlDayList = null;
    viewIvGuideUp.setOnClickListener(null);
    viewIvGuideUp = null;
    viewTripIntroduceReason.setOnClickListener(null);
    viewTripIntroduceReason = null;
    viewIvMylocation.setOnClickListener(null);
    viewIvMylocation = null;
    viewTvChooseSinght.setOnClickListener(null);
    viewTvChooseSinght = null;
    this.target = null;
  }
}
