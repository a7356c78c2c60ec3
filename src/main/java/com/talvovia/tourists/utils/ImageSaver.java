/*
 * Fetches an image over HTTP with 10-second connect and read timeouts, decodes it into a Bitmap,
 * and reports the outcome to the callback on the thread that runs it. Callbacks therefore run on
 * that worker thread too.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image (run it on a worker thread) and hands the decoded bitmap to the callback,
 * which saves it.
 */
public class ImageSaver implements Runnable {

    public interface ImageSaveCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    private final String url;
    private final ImageSaveCallback callback;

    /** The context is not kept. */
    public ImageSaver(Context context, String url, ImageSaveCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null when the bytes are not an image it can decode, such as an
            // HTML error page.
            if (bitmap == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        } finally {
            // conn is still null when URL parsing or openConnection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
