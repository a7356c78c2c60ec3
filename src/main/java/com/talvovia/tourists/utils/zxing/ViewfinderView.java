/*
 * Paints the scan overlay from CameraManager's shared framing rectangle, then asks to be redrawn
 * over just that rectangle 20 ms later, so the scan line keeps moving for as long as the view is
 * drawn. The rectangle is in screen pixels, so the overlay lines up with the preview only when
 * this view starts at the screen's top-left corner. Until CameraManager.init has run, nothing is
 * drawn.
 */
package com.talvovia.tourists.utils.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything outside CameraManager's framing rectangle
 * and draws its corners and a moving scan line.
 */
public class ViewfinderView extends View {

    /**
     * Black with alpha 0x60 (96 of 255), so the preview still shows through the darkened area.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.GREEN;
    private static final long ANIMATION_DELAY_MS = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corner sizes are given in dp and converted to pixels. With density 2, the corners are 40 px
     * long and 8 px thick.
     */
    private final int cornerLength;
    private final int cornerWidth;
    /**
     * -1 lies above any frame top, so the first draw resets the line to the top of the frame.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.getInstance();
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // The four bands above, left of, right of and below the frame don't overlap. The side
        // bands span only from frame.top to frame.bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // Each corner is drawn as two bars, one horizontal and one vertical, that meet at the
        // frame's corner point.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The line wraps back to the top once it would run into the bottom corner bars.
        if (lineTop < frame.top || lineTop >= frame.bottom - cornerWidth) {
            lineTop = frame.top;
        }
        canvas.drawRect(frame.left + cornerWidth, lineTop, frame.right - cornerWidth, lineTop + cornerWidth / 2, paint);
        // The line moves one corner-width per frame. On a 1080-wide screen at density 2, the frame
        // is 675 px, so a sweep takes about 84 steps of 20 ms, roughly 1.7 s.
        lineTop += cornerWidth;
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Redraws the viewfinder (a new scan has started). */
    public void drawViewfinder() {
        invalidate();
    }
}
