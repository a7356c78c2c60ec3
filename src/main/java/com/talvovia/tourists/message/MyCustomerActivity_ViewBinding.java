/*
 * Connects MyCustomerActivity's annotated fields and click handler to views in its layout, and
 * later undoes that. The constructor finds each required view in source, casts it and stores it on
 * the target. The back and add buttons also get a listener that forwards to target.onClick, and
 * both are kept so unbind can detach it. unbind clears every field and listener, and it can run
 * only once.
 */
package com.talvovia.tourists.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class MyCustomerActivity_ViewBinding<T extends MyCustomerActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  protected T target;

  private View ivBackView;

  private View ivAddView;

  public MyCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks this id, so a removed or renamed view
    // shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvCustomerGroupType = Utils.findRequiredViewAsType(source, R.id.rv_customer_group_type, "field 'rvCustomerGroupType'", RecyclerView.class);
    target.tvCustomerNum = Utils.findRequiredViewAsType(source, R.id.tv_customer_num, "field 'tvCustomerNum'", TextView.class);
    target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tvGroupNum'", TextView.class);
    target.rvCustomerGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvCustomerGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since the views below were already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivBack = null;
    target.ivAdd = null;
    target.rvCustomerGroupType = null;
    target.tvCustomerNum = null;
    target.tvGroupNum = null;
    target.rvCustomerGroup = null;

    // Detaching the listeners stops taps from reaching an activity whose fields are now null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;

    this.target = null;
  }
}
