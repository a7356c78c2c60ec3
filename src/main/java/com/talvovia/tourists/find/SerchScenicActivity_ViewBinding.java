/*
 * Binds SerchScenicActivity's input, list and empty-view fields from its layout by id and routes
 * clicks on the back and search views to its onClick. Both clickable views are kept here only so
 * that unbind can remove their listeners. unbind nulls the three fields, detaches both listeners
 * and clears the target, so a second call throws IllegalStateException.
 */
package com.talvovia.tourists.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class SerchScenicActivity_ViewBinding<T extends SerchScenicActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View btnSerchView;

  public SerchScenicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serch, "method 'onClick'");
    btnSerchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Copying target to a local and clearing this.target at the end makes a repeated unbind fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInput = null;
    target.recyclerView = null;
    target.llNoData = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSerchView.setOnClickListener(null);
    btnSerchView = null;

    this.target = null;
  }
}
