/*
 * Sets the about screen's version-name TextView into an AboutActivity's tvVersionName when
 * constructed, and clears it on unbind. The constructor must run before the field is read, and a
 * second unbind throws.
 */
package com.talvovia.tourists.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    protected T target;

    public AboutActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvVersionName = null;

        this.target = null;
    }
}
