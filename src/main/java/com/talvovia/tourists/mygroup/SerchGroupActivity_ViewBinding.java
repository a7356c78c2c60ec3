/*
 * Connects SerchGroupActivity's annotated fields and click method to the views of its content
 * layout. The constructor looks up each required view, stores the typed view in the activity's
 * field, and sends clicks from the back button, the search button and both date rows to one
 * onClick. unbind clears the fields and removes those listeners.
 */
package com.talvovia.tourists.mygroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

/**
 * The type parameter lets the binding serve SerchGroupActivity or any subclass of it.
 */
public class SerchGroupActivity_ViewBinding<T extends SerchGroupActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewBtnSerch;

  /**
   * The two date rows have no field on the activity and are kept here only so unbind can detach
   * their listeners.
   */
  private View viewLlStartTime;

  private View viewLlEndTime;

  public SerchGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, then cast into the field and
    // given a listener; the quoted text names both uses in any error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'onClick'");
    target.btnSerch = Utils.castView(view, R.id.btn_serch, "field 'btnSerch'", Button.class);
    viewBtnSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSerch = Utils.findRequiredViewAsType(source, R.id.tv_serch, "field 'tvSerch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // Views bound only for clicks are found without a cast, since just their listener is needed.
    view = Utils.findRequiredView(source, R.id.ll_start_time, "method 'onClick'");
    viewLlStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_time, "method 'onClick'");
    viewLlEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears the activity's fields first, then the four click listeners and the references kept
   * here.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etInput = null;
    target.btnSerch = null;
    target.tvSerch = null;
    target.recyclerView = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnSerch.setOnClickListener(null);
    viewBtnSerch = null;
    viewLlStartTime.setOnClickListener(null);
    viewLlStartTime = null;
    viewLlEndTime.setOnClickListener(null);
    viewLlEndTime = null;

    this.target = null;
  }
}
