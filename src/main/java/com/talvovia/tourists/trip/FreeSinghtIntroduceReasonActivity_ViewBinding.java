/*
 * Connects a FreeSinghtIntroduceReasonActivity to its layout. The constructor fills the text and
 * no-data fields and routes back-button clicks to the activity's parameterless onClick. unbind
 * clears both fields and the listener, and it throws if called a second time.
 */
package com.talvovia.tourists.trip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class FreeSinghtIntroduceReasonActivity_ViewBinding<T extends FreeSinghtIntroduceReasonActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the listener.
     */
    private View viewBack;

    public FreeSinghtIntroduceReasonActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if either id is missing or the view has a different type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The activity's onClick takes no arguments, so the clicked view is not passed on.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvContent = null;
        target.noData = null;

        // Detaching the listener stops clicks from reaching the unbound activity.
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
