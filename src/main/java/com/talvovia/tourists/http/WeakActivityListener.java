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
        final Activity activity = activityRef.get();
        // A collected activity (null) is not treated as finishing. Subclasses overriding this
        // method must repeat the check.
        if (activity != null && activity.isFinishing()) {
            return;
        }
    }
}
