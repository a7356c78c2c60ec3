/*
 * Fills and clears the back icon and no-network container fields of TravelIntroduceActivity for
 * ButterKnife. Lookup fails with the field name if either view is missing, and a second unbind
 * throws because target is already null.
 */
package com.talvovia.tourists.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class TravelIntroduceActivity_ViewBinding<T extends TravelIntroduceActivity> implements Unbinder {
  protected T target;

  public TravelIntroduceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.llNoNetwork = null;

    this.target = null;
  }
}
