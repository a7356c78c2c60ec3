/*
 * Connects SimpleListActivity's annotated fields and its onClick method to the views inside a
 * given source view, and undoes that in unbind. The constructor finds each required view by id,
 * casts it to the field's type and assigns it to the target. Clicks on the back and add icons go
 * through ButterKnife's DebouncingOnClickListener to target.onClick. The two clickable views are
 * kept in fields so unbind can remove their listeners.
 */
package com.talvovia.tourists.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class SimpleListActivity_ViewBinding<T extends SimpleListActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;
    private View viewIvAdd;

    public SimpleListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException naming the field when the id is missing
        // from source, so the layout must contain all four ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the current
        // click has been handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.ivBack = null;
        target.ivAdd = null;
        target.tvTitle = null;

        // Removing the listeners stops these views from reaching the activity through
        // target.onClick.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;

        this.target = null;
    }
}
