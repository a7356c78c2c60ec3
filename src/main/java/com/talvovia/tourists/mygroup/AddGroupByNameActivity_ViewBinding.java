/*
 * Attaches AddGroupByNameActivity's two input fields, its search button and its RecyclerView from
 * the inflated layout, and routes the search button's clicks to onClick. The constructor fills the
 * target's fields; unbind empties them and detaches the click listener.
 */
package com.talvovia.tourists.mygroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class AddGroupByNameActivity_ViewBinding<T extends AddGroupByNameActivity> implements Unbinder {
  protected T target;

  private View viewBtnSelector;

  public AddGroupByNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    // The search button is looked up once. It is then cast to TextView for the field, and the same
    // view is kept as the click source for unbind.
    view = Utils.findRequiredView(source, R.id.btn_selector, "field 'btnSelector' and method 'onClick'");
    target.btnSelector = Utils.castView(view, R.id.btn_selector, "field 'btnSelector'", TextView.class);
    viewBtnSelector = view;
    // Taps go through DebouncingOnClickListener, which drops rapid repeats before calling
    // target.onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInputName = null;
    target.etInputCode = null;
    target.btnSelector = null;
    target.recyclerView = null;

    viewBtnSelector.setOnClickListener(null);
    viewBtnSelector = null;

    this.target = null;
  }
}
