/*
 * Connects SerchGuideActivity's annotated fields to the views in its layout and routes clicks from
 * eleven views to the activity's onClick. The constructor looks up each id in the source view,
 * casts the view to the field's type and assigns it on the target. Each view that gets a click
 * handler is also kept in one of this object's own fields. unbind reverses all of this: it nulls
 * the target's sixteen view fields, detaches each stored click listener and drops the target,
 * after which a second unbind throws.
 */
package com.talvovia.tourists.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class SerchGuideActivity_ViewBinding<T extends SerchGuideActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; every clicked view has one
   * such field.
   */
  private View btnSerchView;

  private View tvGroupCountView;

  private View tvVerySatisfiedView;

  private View tvWorkYearView;

  private View ivBackView;

  private View tvAllView;

  private View rlAllView;

  private View rlTopView;

  private View rlFiveView;

  private View rlFourView;

  private View localGuideView;

  public SerchGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // A view that is both a field and a click source is looked up once as a plain View, cast for
    // the field and kept uncast for unbind.
    view = Utils.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'onClick'");
    target.btnSerch = Utils.castView(view, R.id.btn_serch, "field 'btnSerch'", Button.class);
    btnSerchView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks and forwards the first one
    // to onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_count, "field 'tvGroupCount' and method 'onClick'");
    target.tvGroupCount = Utils.castView(view, R.id.tv_group_count, "field 'tvGroupCount'", TextView.class);
    tvGroupCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llConditions = Utils.findRequiredViewAsType(source, R.id.ll_conditions, "field 'llConditions'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivAllCheack = Utils.findRequiredViewAsType(source, R.id.iv_all_cheack, "field 'ivAllCheack'", ImageView.class);
    target.ivTopCheack = Utils.findRequiredViewAsType(source, R.id.iv_top_cheack, "field 'ivTopCheack'", ImageView.class);
    target.ivFiveCheack = Utils.findRequiredViewAsType(source, R.id.iv_five_cheack, "field 'ivFiveCheack'", ImageView.class);
    target.ivFourCheack = Utils.findRequiredViewAsType(source, R.id.iv_four_cheack, "field 'ivFourCheack'", ImageView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_very_satisfied, "field 'tvVerySatisfied' and method 'onClick'");
    target.tvVerySatisfied = Utils.castView(view, R.id.tv_very_satisfied, "field 'tvVerySatisfied'", TextView.class);
    tvVerySatisfiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_year, "field 'tvWorkYear' and method 'onClick'");
    target.tvWorkYear = Utils.castView(view, R.id.tv_work_year, "field 'tvWorkYear'", TextView.class);
    tvWorkYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.ivLocalGuide = Utils.findRequiredViewAsType(source, R.id.iv_local_guide, "field 'ivLocalGuide'", ImageView.class);
    // These views have a click handler but no field on the activity, so only the local reference
    // is stored.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onClick'");
    rlAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top, "method 'onClick'");
    rlTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_five, "method 'onClick'");
    rlFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_four, "method 'onClick'");
    rlFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_guide, "method 'onClick'");
    localGuideView = view;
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
    // Guards against unbinding twice; the target is copied to a local first because this.target is
    // cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields removes the activity's references to the view hierarchy.
    target.etInput = null;
    target.btnSerch = null;
    target.tvNoData = null;
    target.tvGroupCount = null;
    target.llConditions = null;
    target.recyclerView = null;
    target.ivAllCheack = null;
    target.ivTopCheack = null;
    target.ivFiveCheack = null;
    target.ivFourCheack = null;
    target.llMenu = null;
    target.tvVerySatisfied = null;
    target.tvWorkYear = null;
    target.swipeLayout = null;
    target.noData = null;
    target.ivLocalGuide = null;

    // Each listener is detached before its reference is dropped, because the listener holds the
    // target.
    btnSerchView.setOnClickListener(null);
    btnSerchView = null;
    tvGroupCountView.setOnClickListener(null);
    tvGroupCountView = null;
    tvVerySatisfiedView.setOnClickListener(null);
    tvVerySatisfiedView = null;
    tvWorkYearView.setOnClickListener(null);
    tvWorkYearView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    rlAllView.setOnClickListener(null);
    rlAllView = null;
    rlTopView.setOnClickListener(null);
    rlTopView = null;
    rlFiveView.setOnClickListener(null);
    rlFiveView = null;
    rlFourView.setOnClickListener(null);
    rlFourView = null;
    localGuideView.setOnClickListener(null);
    localGuideView = null;

    // Clearing target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
