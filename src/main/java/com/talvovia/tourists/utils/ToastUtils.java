/*
 * Each call builds and shows a new Toast, so repeated calls queue up. Call it from the main
 * thread, since makeText needs a Looper.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts with the given text.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
