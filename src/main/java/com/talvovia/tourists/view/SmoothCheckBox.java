/*
 * Wraps the platform's checked-change callback so the listener receives this box as the concrete
 * type, through a nested single-method interface.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A check box whose change listener is handed the box itself.
 */
public class SmoothCheckBox extends CheckBox {

    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCheckBox(Context context) {
        // Delegates so the inner platform listener is installed in one constructor only.
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once here; every state change passes through it to the current listener,
        // which may be null.
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(SmoothCheckBox.this, isChecked);
                }
            }
        });
    }

    /**
     * Overloads CompoundButton's setter rather than overriding it, so the inner platform listener
     * stays in place and only the forwarded target changes.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
