/*
 * Binds FindTravelListActivity's back icon, city label, list and swipe layout from its content
 * view, and sends clicks on the first two to the activity's onClick. unbind clears the four fields
 * and both listeners, and it may be called only once.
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

public class FindTravelListActivity_ViewBinding<T extends FindTravelListActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewTvDes;

  /**
   * Every view here is required, so a missing id makes the lookup throw. Clicks go through a
   * debouncing listener, so a quick double tap gives one call.
   */
  public FindTravelListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_des, "field 'tvDes' and method 'onClick'");
    target.tvDes = Utils.castView(view, R.id.tv_des, "field 'tvDes'", TextView.class);
    viewTvDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvDes = null;
    target.recyclerView = null;
    target.swipeLayout = null;

    // Each saved view is cleared only after its listener is detached, so nothing left in this
    // binding refers to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvDes.setOnClickListener(null);
    viewTvDes = null;

    this.target = null;
  }
}
