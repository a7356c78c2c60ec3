/*
 * Gives every RecyclerView item the same offsets: a top margin read from the item_margin_top
 * dimension and a caller-given gap on the right.
 */
package com.talvovia.tourists.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvovia.tourists.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;//每个item右侧的间距
    private int topMargin;
    public SpaceItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
        topMargin=context.getResources().getDimensionPixelSize(R.dimen.item_margin_top);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Left and bottom stay 0. With spacing 10, each item gets the rect (0, topMargin, 10, 0)
        // in pixels.
        outRect.set(0, topMargin,spacing, 0);
    }
}
