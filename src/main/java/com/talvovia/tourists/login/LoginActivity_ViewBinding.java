/*
 * Wires LoginActivity's view fields and click handling to a source view: each required view is
 * looked up and cast into its field, and for the six clickable ids a DebouncingOnClickListener
 * forwards clicks to target.onClick. It keeps its own references to those six views so unbind can
 * detach their listeners. unbind nulls the activity's fields, removes the listeners and clears
 * target; a second call throws.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the listeners; iv_wechat and agreement have no matching field
     * on the activity.
     */
    private View loginIvBackView;
    private View demoAccountView;
    private View verificationCodeView;
    private View loginButtonView;
    private View wechatView;
    private View agreementView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent, and the description string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.login_iv_back, "field 'loginIvBack' and method 'onClick'");
        target.loginIvBack = Utils.castView(view, R.id.login_iv_back, "field 'loginIvBack'", ImageView.class);
        loginIvBackView = view;
        // ButterKnife's debouncing listener lets one click through and ignores further clicks
        // until it has been handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_demo_account, "field 'tvDemoAccount' and method 'onClick'");
        target.tvDemoAccount = Utils.castView(view, R.id.tv_demo_account, "field 'tvDemoAccount'", TextView.class);
        demoAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'tvVerificationCode' and method 'onClick'");
        target.tvVerificationCode = Utils.castView(view, R.id.tv_verification_code, "field 'tvVerificationCode'", TextView.class);
        verificationCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The edit fields take no click handling, so lookup and cast happen in a single
        // findRequiredViewAsType call.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Click-only binding: nothing is stored on the activity, only the local reference kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agreement, "method 'onClick'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A double unbind fails here with a clear message instead of on null views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loginIvBack = null;
        target.tvDemoAccount = null;
        target.tvVerificationCode = null;
        target.etAccount = null;
        target.etVcode = null;
        target.btnLogin = null;

        // Detaching each listener drops the anonymous listeners' references to target before the
        // view references are cleared.
        loginIvBackView.setOnClickListener(null);
        loginIvBackView = null;
        demoAccountView.setOnClickListener(null);
        demoAccountView = null;
        verificationCodeView.setOnClickListener(null);
        verificationCodeView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;

        this.target = null;
    }
}
