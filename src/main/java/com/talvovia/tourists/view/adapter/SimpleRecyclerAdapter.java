/*
 * Fixes the holder type to CommonViewHolder, so subclasses only supply bindItem and reuse the same
 * two constructors.
 */
package com.talvovia.tourists.view.adapter;

import android.content.Context;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends BaseRecyclerAdapter<T, CommonViewHolder> {

    public SimpleRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public SimpleRecyclerAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

}
