/*
 * Binds RemainingActivty's back arrow, filling button and list to their layout ids. Clicks on the
 * arrow and the button both go to the activity's onClick(View), which switches on the view id. The
 * constructor fails fast if a view is missing or has another type. unbind nulls the fields and
 * detaches the two listeners, and it throws if called again.
 */
package com.talvovia.tourists.me.overseas;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class RemainingActivty_ViewBinding<T extends RemainingActivty> implements Unbinder {
  protected T target;

  private View ivBackView;

  /**
   * Kept alongside ivBackView so unbind can remove both listeners after the activity's own fields
   * are cleared.
   */
  private View tvFillingView;

  public RemainingActivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the view lets the single onClick method tell the back arrow from the filling
        // button.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filling, "field 'tvFilling' and method 'onClick'");
    target.tvFilling = Utils.castView(view, R.id.tv_filling, "field 'tvFilling'", TextView.class);
    tvFillingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvFilling = null;
    target.recyclerView = null;

    // The listeners are detached through these held views, since the activity's fields were just
    // nulled.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvFillingView.setOnClickListener(null);
    tvFillingView = null;

    this.target = null;
  }
}
