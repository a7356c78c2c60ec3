/*
 * Connects DynamicMessageActivity's annotated fields to views found under a source view and routes
 * clicks on the get-more layout to its onClick. The constructor fills the fields and keeps the
 * clicked view. unbind clears the fields and the listener, and can run only once.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class DynamicMessageActivity_ViewBinding<T extends DynamicMessageActivity> implements Unbinder {
  protected T target;

  private View rlGetMoreView;

  public DynamicMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
    // names identify which binding failed.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_get_more, "field 'rlGetMore' and method 'onClick'");
    target.rlGetMore = Utils.castView(view, R.id.rl_get_more, "field 'rlGetMore'", RelativeLayout.class);
    rlGetMoreView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;
    target.rlGetMore = null;

    // Removing the listener stops the view from holding a reference back to the activity.
    rlGetMoreView.setOnClickListener(null);
    rlGetMoreView = null;

    this.target = null;
  }
}
