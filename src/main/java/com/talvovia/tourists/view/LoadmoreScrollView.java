/*
 * On each scroll change, the general listener is told first. Then the bottom state is reported,
 * and the top state is reported only when it flips. Both checks run only while a bottom listener
 * is set.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells whether it has reached the bottom (to load the next page) and whether
 * it has left or come back to the top, besides passing on every scroll change.
 */
public class LoadmoreScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;
    private OnScrollListener onScrollListener;
    /**
     * Starts true, so the first top callback can only report leaving the top.
     */
    private boolean atTop = true;

    public LoadmoreScrollView(Context context) {
        super(context);
    }

    public LoadmoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadmoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    public void setScrollViewListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (onScrollToBottomListener != null) {
            View child = getChildAt(0);
            // Content 3000 px tall in a 1000 px view counts as bottom from y 2000. This is
            // reported on every change, true again and again while at the bottom, so the listener
            // has to ignore repeats.
            boolean bottom = child != null && y + getHeight() >= child.getMeasuredHeight();
            onScrollToBottomListener.onScrollToBottom(bottom);
            // Also counts negative offsets as the top.
            boolean top = y <= 0;
            if (top != atTop) {
                atTop = top;
                onScrollToBottomListener.onScrollTopStateChanged(top);
            }
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);

        void onScrollTopStateChanged(boolean isTop);
    }

    public interface OnScrollListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
