/*
 * Connects CountrySelectorActivity's annotated fields to views of its layout and sends clicks on
 * the search row to the activity's onClick. Each lookup fails with the quoted description if the
 * view is missing or has the wrong type. unbind clears the fields and the click listener, and
 * throws if it is called a second time.
 */
package com.talvovia.tourists.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class CountrySelectorActivity_ViewBinding<T extends CountrySelectorActivity> implements Unbinder {
  protected T target;

  private View searchLayoutView;

  public CountrySelectorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
    // The search row is also kept in searchLayoutView, so unbind can still detach its listener
    // after clearing llSerch.
    view = Utils.findRequiredView(source, R.id.ll_serch, "field 'llSerch' and method 'onClick'");
    target.llSerch = Utils.castView(view, R.id.ll_serch, "field 'llSerch'", LinearLayout.class);
    searchLayoutView = view;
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

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScrch = null;
    target.llSerch = null;
    target.recyclerViewHistory = null;
    target.recyclerViewHot = null;
    target.llHistory = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;

    this.target = null;
  }
}
