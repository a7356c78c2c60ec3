/*
 * Looks up SweepYardActivity's preview surface and viewfinder view by id and assigns them to its
 * fields, failing if either is missing or has another type. unbind clears both and throws if
 * called a second time. No click listeners are attached, so only the fields need clearing.
 */
package com.talvovia.tourists.me.overseas;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.zxing.ViewfinderView;

public class SweepYardActivity_ViewBinding<T extends SweepYardActivity> implements Unbinder {
  protected T target;

  public SweepYardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewView = null;
    target.viewfinderView = null;

    this.target = null;
  }
}
