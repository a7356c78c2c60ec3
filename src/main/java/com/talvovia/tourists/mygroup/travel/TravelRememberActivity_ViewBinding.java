/*
 * Butter Knife view binding for TravelRememberActivity. The constructor assigns the activity's
 * recycler view and swipe-refresh layout from the source view, and fails if either id is missing
 * or of the wrong type. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.talvovia.tourists.mygroup.travel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class TravelRememberActivity_ViewBinding<T extends TravelRememberActivity> implements Unbinder {
  protected T target;

  public TravelRememberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeLayout = null;

    this.target = null;
  }
}
