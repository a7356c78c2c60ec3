/*
 * ButterKnife binding that assigns the view with id image, checked to be a PhotoView, to
 * ShowBigViewActivity's image field and sets it to null on unbind. Unbinding twice throws
 * IllegalStateException.
 */
package com.talvovia.tourists.baseUi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.photoview.PhotoView;

public class ShowBigViewActivity_ViewBinding<T extends ShowBigViewActivity> implements Unbinder {
  protected T target;

  public ShowBigViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", PhotoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    this.target = null;
  }
}
