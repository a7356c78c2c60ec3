/*
 * Looks up the views of DestinationSwitchCountryActivity inside a root view and stores them in the
 * activity's fields. It also routes taps on the search bar to the activity's onClick through a
 * debouncing listener. unbind reverses all of this, and it can only run once.
 */
package com.talvovia.tourists.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class DestinationSwitchCountryActivity_ViewBinding<T extends DestinationSwitchCountryActivity> implements Unbinder {
  protected T target;

  /**
   * The search bar view is kept here so that unbind can remove its click listener.
   */
  private View llSerchView;

  public DestinationSwitchCountryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
    View view;
    // findRequiredView fails if the id is absent. The description string it receives names the
    // field and the method, for the error message.
    view = Utils.findRequiredView(source, R.id.ll_serch, "field 'llSerch' and method 'onClick'");
    target.llSerch = Utils.castView(view, R.id.ll_serch, "field 'llSerch'", LinearLayout.class);
    llSerchView = view;
    // The debouncing listener drops taps that come in rapid succession before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.recyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot, "field 'recyclerViewHot'", RecyclerView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvScrch = null;
    target.llSerch = null;
    target.recyclerViewHistory = null;
    target.recyclerViewHot = null;
    target.llHistory = null;

    // Removing the listener drops the listener's reference back to the activity.
    llSerchView.setOnClickListener(null);
    llSerchView = null;

    this.target = null;
  }
}
