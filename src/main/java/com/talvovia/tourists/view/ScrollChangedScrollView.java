/*
 * Forwards each scroll change to one listener and turns the stream of changes into start and rest
 * events. The first change after rest reports scrolling; every change then reposts a delayed check
 * that reports rest only once changes stop. The flag and listener are shared by the scroll
 * callback and that posted check.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that passes on each scroll change, and tells when scrolling starts and when it has
 * come to rest (no change for a short while).
 */
public class ScrollChangedScrollView extends ScrollView {

    /**
     * Milliseconds with no change before rest is reported; changes at 0, 50 and 120 ms give rest
     * at about 220 ms.
     */
    private static final int IDLE_DELAY = 100;

    private ScrollListener scrollListener;
    private boolean scrolling;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag first makes the next change report scrolling again.
            scrolling = false;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(false);
            }
        }
    };

    public ScrollChangedScrollView(Context context) {
        super(context);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener nothing is tracked: the flag stays as it was and no idle check is
        // posted.
        if (scrollListener == null) {
            return;
        }
        // Reports the start once per burst of changes, not on every change.
        if (!scrolling) {
            scrolling = true;
            scrollListener.onScrollStateChanged(true);
        }
        scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        // Removing the pending check before reposting pushes rest back, so it fires only after the
        // last change.
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_DELAY);
    }

    public interface ScrollListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollStateChanged(boolean isScrolling);
    }
}
