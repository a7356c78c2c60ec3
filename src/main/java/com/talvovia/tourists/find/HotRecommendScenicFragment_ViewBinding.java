/*
 * Binds HotRecommendScenicFragment's views for ButterKnife. Five required views are looked up by
 * id, cast and written into the fragment's fields. The change-city row gets a debounced listener
 * that calls the fragment's onClick, and it is kept in a field so unbind can detach that listener.
 * unbind nulls the fields, clears the listener and drops the target, so calling it again throws
 * IllegalStateException.
 */
package com.talvovia.tourists.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class HotRecommendScenicFragment_ViewBinding<T extends HotRecommendScenicFragment> implements Unbinder {
  protected T target;

  private View viewLlChangeCity;

  public HotRecommendScenicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.tVCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tVCity'", TextView.class);
    target.tvScenicTitle = Utils.findRequiredViewAsType(source, R.id.tv_scenic_title, "field 'tvScenicTitle'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_change_city, "method 'onClick'");
    viewLlChangeCity = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.llNoData = null;
    target.tVCity = null;
    target.tvScenicTitle = null;
    target.swipeLayout = null;

    viewLlChangeCity.setOnClickListener(null);
    viewLlChangeCity = null;

    this.target = null;
  }
}
