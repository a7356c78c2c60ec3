/*
 * Connects FillingActivity to its layout for ButterKnife. The constructor finds each required view
 * in source and stores it in the activity's field. It also gives four clickable views a debouncing
 * listener that calls the activity's onClick. Those four views are kept here so that unbind can
 * detach their listeners, after which the activity's view fields are nulled and this binding
 * cannot be used again.
 */
package com.talvovia.tourists.me.overseas;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class FillingActivity_ViewBinding<T extends FillingActivity> implements Unbinder {
  protected T target;

  private View ivSweepView;

  private View rlDestinationView;

  private View tvBuyView;

  private View ivBackView;

  public FillingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so every view
    // bound here must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.iv_sweep, "field 'ivSweep' and method 'onClick'");
    target.ivSweep = Utils.castView(view, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
    ivSweepView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvDestinationTitle = Utils.findRequiredViewAsType(source, R.id.tv_destination_title, "field 'tvDestinationTitle'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_destination, "field 'rlDestination' and method 'onClick'");
    target.rlDestination = Utils.castView(view, R.id.rl_destination, "field 'rlDestination'", RelativeLayout.class);
    rlDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llDetails = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'llDetails'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvSuportArea = Utils.findRequiredViewAsType(source, R.id.tv_suport_area, "field 'tvSuportArea'", TextView.class);
    // tv_buy and iv_back have no field in the activity, only a click binding, so only their views
    // are remembered here.
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    // target is nulled at the end of unbind, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSweep = null;
    target.etInput = null;
    target.tvDestinationTitle = null;
    target.tvDestination = null;
    target.rlDestination = null;
    target.recyclerView = null;
    target.llDetails = null;
    target.tvMoney = null;
    target.tvSuportArea = null;

    // Removing the listeners means these views no longer lead back to the activity after
    // unbinding.
    ivSweepView.setOnClickListener(null);
    ivSweepView = null;
    rlDestinationView.setOnClickListener(null);
    rlDestinationView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
