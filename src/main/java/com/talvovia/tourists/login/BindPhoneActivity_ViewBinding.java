/*
 * Connects BindPhoneActivity's annotated fields to views of the inflated layout and sends clicks
 * on its four clickable views to the activity's onClick. The constructor looks up each view by id
 * and fails with the quoted field or method description if a required view is missing or has the
 * wrong type. It keeps references to the clickable views so unbind can detach their listeners.
 * unbind clears the fields and listeners and may run only once.
 */
package com.talvovia.tourists.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind sees null and throws.
   */
  protected T target;

  private View demoAccountView;

  private View verificationCodeView;

  private View loginButtonView;

  private View backView;

  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view bound both to a field and to onClick is found once, cast, and kept in a View field
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_demo_account, "field 'tvDemoAccount' and method 'onClick'");
    target.tvDemoAccount = Utils.castView(view, R.id.tv_demo_account, "field 'tvDemoAccount'", TextView.class);
    demoAccountView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has finished handling
    // the current one, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loginIvPhone = Utils.findRequiredViewAsType(source, R.id.login_iv_phone, "field 'loginIvPhone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'tvVerificationCode' and method 'onClick'");
    target.tvVerificationCode = Utils.castView(view, R.id.tv_verification_code, "field 'tvVerificationCode'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.login_iv_back, "method 'onClick'");
    backView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDemoAccount = null;
    target.loginIvPhone = null;
    target.tvVerificationCode = null;
    target.etAccount = null;
    target.etVcode = null;
    target.btnLogin = null;

    demoAccountView.setOnClickListener(null);
    demoAccountView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
