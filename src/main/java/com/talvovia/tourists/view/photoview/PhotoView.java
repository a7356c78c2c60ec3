package com.talvovia.tourists.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image of the big-picture screen, on the served PhotoView.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns pinch and double-tap zoom on. */
    public void enable() {
        setZoomable(true);
    }
}
