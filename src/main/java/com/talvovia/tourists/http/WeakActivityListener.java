package com.talvovia.tourists.http;

import android.app.Activity;

import com.android.volley.Response;

import java.lang.ref.WeakReference;

/**
 * The activity is held weakly, so a pending response does not keep it in memory.
 */
public abstract class WeakActivityListener<T> implements Response.Listener<T> {
    private final WeakReference<Activity> activityRef;

    public WeakActivityListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onResponse(T response) {
    }

    /**
     * RequestSender asks this before calling onResponse, so no handler runs for a finishing
     * activity. A collected activity (null) is not treated as finishing.
     */
    static boolean isFinishing(Response.Listener<?> listener) {
        if (!(listener instanceof WeakActivityListener)) {
            return false;
        }
        final Activity activity = ((WeakActivityListener<?>) listener).activityRef.get();
        return activity != null && activity.isFinishing();
    }
}
