package com.talvovia.tourists.mygroup.travel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

/**
 * Binds the photo grid to R.id.rv_photos and the no-data text to R.id.tv_no_data when it is
 * constructed. Either lookup fails if its view is missing or has the wrong type. unbind clears
 * both fields and the target, so a second unbind throws.
 */
public class ShowImageActivity_ViewBinding<T extends ShowImageActivity> implements Unbinder {
  protected T target;

  public ShowImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'recyclerView'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tvNoData = null;

    // Clearing the target is what makes a repeated unbind throw.
    this.target = null;
  }
}
