/*
 * Connects the activity's recyclerview field to the view with id recyclerview when constructed,
 * failing through Utils.findRequiredViewAsType if that view is missing or of the wrong type, and
 * clears the field again on unbind.
 */
package com.talvovia.tourists.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class TravelRouteOrDegreeActivity_ViewBinding<T extends TravelRouteOrDegreeActivity> implements Unbinder {
  protected T target;

  public TravelRouteOrDegreeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
