/*
 * setDragChild hooks a handle's touches. On each move, the finger is converted to a position along
 * the layout's axis, and swapTo moves the dragged child into the slot under it. The order changes
 * at once, with no drag image or animation, and the listener hears of every move.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children can be dragged into a new order by their handles. Each time the
 * dragged child passes over another one, the two change places and the listener is told.
 */
public class DragLinearLayout extends LinearLayout {

    private OnViewSwapListener onViewSwapListener;

    public DragLinearLayout(Context context) {
        super(context);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        onViewSwapListener = listener;
    }

    public void setDragChild(final View child, View dragHandle) {
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stops parents such as a ScrollView from taking over the gesture. Returning
                    // true is what delivers the later MOVE events to this listener.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The touch offset is relative to the handle, so it is added to the child's
                    // left or top edge.
                    float pos = getOrientation() == HORIZONTAL
                            ? child.getLeft() + event.getX() : child.getTop() + event.getY();
                    swapTo(child, pos);
                    return true;
                }
                return false;
            }
        });
    }

    private void swapTo(View child, float pos) {
        // The index is looked up again on every move, because an earlier move may have shifted it.
        int from = indexOfChild(child);
        for (int i = 0; i < getChildCount(); i++) {
            View other = getChildAt(i);
            float start = getOrientation() == HORIZONTAL ? other.getLeft() : other.getTop();
            float end = getOrientation() == HORIZONTAL ? other.getRight() : other.getBottom();
            // Children at tops 0, 100 and 200, each 100 tall: dragging the first with pos 150 hits
            // index 1. After removal and reinsertion, the order is B, A, C. From index 2 to index
            // 0, the result is C, A, B, a move rather than a true swap.
            if (i != from && pos >= start && pos < end) {
                removeViewAt(from);
                addView(child, i);
                if (onViewSwapListener != null) {
                    onViewSwapListener.onViewSwap(child, from, other, i);
                }
                // At most one move happens per touch event.
                return;
            }
        }
    }

    public interface OnViewSwapListener {
        void onViewSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }
}
