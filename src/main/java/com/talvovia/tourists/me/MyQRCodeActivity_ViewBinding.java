/*
 * Binds the QR code screen's two image views and name text to fields of its MyQRCodeActivity
 * target, and wires the back view to the target's no-argument onClick. Lookups throw at bind time
 * if an id is missing or the view has the wrong type. unbind nulls the fields, removes the back
 * listener and drops the target, and it throws if run a second time.
 */
package com.talvovia.tourists.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class MyQRCodeActivity_ViewBinding<T extends MyQRCodeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the back view's listener, since no field on the target holds
     * that view.
     */
    private View viewIvBack;

    public MyQRCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on because the target's handler takes no
                // arguments.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivQrCode = null;
        target.ivAvatar = null;
        target.tvName = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        this.target = null;
    }
}
