/*
 * ButterKnife binding that fills PhotoViewActivity's banner field from the view with id banner,
 * failing if that view is missing or not a Banner. unbind clears the field, and a second unbind
 * throws.
 */
package com.talvovia.tourists.baseUi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.banner.Banner;

public class PhotoViewActivity_ViewBinding<T extends PhotoViewActivity> implements Unbinder {
  protected T target;

  public PhotoViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;

    this.target = null;
  }
}
