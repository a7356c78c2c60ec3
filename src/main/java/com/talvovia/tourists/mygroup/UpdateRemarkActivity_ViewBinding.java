/*
 * Connects UpdateRemarkActivity's back button, finish text and remark field to the activity's
 * fields, and routes taps on the two buttons to its onClick through debouncing listeners. The two
 * clickable views are kept so unbind can clear their listeners. unbind also nulls all three
 * fields, and a second unbind throws IllegalStateException.
 */
package com.talvovia.tourists.mygroup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class UpdateRemarkActivity_ViewBinding<T extends UpdateRemarkActivity> implements Unbinder {
  protected T target;

  private View view2131755258;

  private View view2131755402;

  public UpdateRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and the
    // method in its message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131755402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared last, so this check catches any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvFinish = null;
    target.etRemark = null;

    view2131755258.setOnClickListener(null);
    view2131755258 = null;
    view2131755402.setOnClickListener(null);
    view2131755402 = null;

    this.target = null;
  }
}
