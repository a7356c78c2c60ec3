/*
 * Binds NearbyScenicFragment's views for ButterKnife. Three views are looked up by id and cast
 * into the fragment's fields. The refresh-location icon is both cast into ivRefreshLocation and
 * given a debounced listener that calls the fragment's onClick. unbind nulls all four fields,
 * detaches that listener and drops the target, so a second call throws IllegalStateException.
 */
package com.talvovia.tourists.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class NearbyScenicFragment_ViewBinding<T extends NearbyScenicFragment> implements Unbinder {
  protected T target;

  private View viewIvRefreshLocation;

  public NearbyScenicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // One lookup serves both the field and the click handler, so the error text names both;
    // castView then fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_refresh_location, "field 'ivRefreshLocation' and method 'onClick'");
    target.ivRefreshLocation = Utils.castView(view, R.id.iv_refresh_location, "field 'ivRefreshLocation'", ImageView.class);
    viewIvRefreshLocation = view;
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

    target.tvLocation = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.ivRefreshLocation = null;

    viewIvRefreshLocation.setOnClickListener(null);
    viewIvRefreshLocation = null;

    this.target = null;
  }
}
