/*
 * A touch-down records the uptime and posts the ticker, which redraws every 50 ms until release or
 * until the countdown runs out. onDraw works out the arc from the elapsed time, not from a tick
 * count, so late ticks don't slow the fill. The pressing flag is shared by touch handling, the
 * ticker and drawing. Once it is cleared, the loop stops and the red arc disappears. Call
 * setCountdownTime before any press: with 0, the first tick times out at once.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The hold-to-record button: a ring that fills while it is held, for at most the countdown time.
 * It reports the press, the release and the end of the countdown.
 */
public class CiclePercentView extends View {

    private static final int TICK = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long countdownTime;
    /**
     * Measured in uptime, which clock changes don't shift.
     */
    private long downTime;
    private boolean pressing;
    private TouchListener touchListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!pressing) {
                return;
            }
            // With a countdown of 10000, this fires 10 s after the press. pressing is cleared
            // first, so the later ACTION_UP reports nothing: a timed-out press gets onTimeout but
            // never onActionUp.
            if (SystemClock.uptimeMillis() - downTime >= countdownTime) {
                pressing = false;
                invalidate();
                if (touchListener != null) {
                    touchListener.onTimeout();
                }
                return;
            }
            invalidate();
            postDelayed(this, TICK);
        }
    };

    public CiclePercentView(Context context) {
        this(context, null);
    }

    public CiclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A width of 12 px, not dp.
        paint.setStrokeWidth(12);
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setTouchListner(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                downTime = SystemClock.uptimeMillis();
                if (touchListener != null) {
                    touchListener.onActionDown();
                }
                // Any pending tick is dropped before posting, so a repeated down never runs two
                // ticker loops.
                removeCallbacks(ticker);
                post(ticker);
                // Consuming ACTION_DOWN is what makes the view receive the UP and CANCEL events
                // that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressing) {
                    pressing = false;
                    removeCallbacks(ticker);
                    invalidate();
                    if (touchListener != null) {
                        touchListener.onActionUp();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the ring inside the view's bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        // The countdownTime > 0 check also keeps the division below away from zero.
        if (pressing && countdownTime > 0) {
            // Held 2500 ms of a 10000 ms countdown gives 0.25, a 90° sweep clockwise from the top
            // (-90°).
            float done = Math.min(1f, (SystemClock.uptimeMillis() - downTime) / (float) countdownTime);
            paint.setColor(Color.RED);
            canvas.drawArc(oval, -90, 360 * done, false, paint);
        }
    }

    public interface TouchListener {
        void onActionDown();

        void onActionUp();

        void onTimeout();
    }
}
