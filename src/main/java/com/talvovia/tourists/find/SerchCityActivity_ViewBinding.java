/*
 * Binds the city-search layout's views into the activity's fields. The back and search buttons are
 * routed to its onClick through debouncing listeners. Construction must follow inflation. unbind
 * clears all six fields and both listeners, and may be called only once.
 */
package com.talvovia.tourists.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class SerchCityActivity_ViewBinding<T extends SerchCityActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners.
   */
  private View backView;

  private View searchButtonView;

  public SerchCityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back and search buttons each fill a field and forward clicks to the shared onClick, which
    // switches on view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only, with no click handling.
    target.ivSerch = Utils.findRequiredViewAsType(source, R.id.iv_serch, "field 'ivSerch'", ImageView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'onClick'");
    target.btnSerch = Utils.castView(view, R.id.btn_serch, "field 'btnSerch'", Button.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivSerch = null;
    target.etInput = null;
    target.btnSerch = null;
    target.recyclerView = null;
    target.noData = null;

    // Detaching the listeners stops the views from holding the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
