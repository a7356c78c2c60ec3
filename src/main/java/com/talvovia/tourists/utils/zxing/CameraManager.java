package com.talvovia.tourists.utils.zxing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The device's back camera for code scanning (android.hardware.Camera): opens it on a preview
 * surface, hands single preview frames to a handler and cuts the framing rectangle out of a
 * frame for decoding. init must run before getInstance.
 */
public class CameraManager {

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /** Opens the camera (once) and shows its preview on the holder's surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics.heightPixels > metrics.widthPixels) {
                // Back cameras deliver landscape frames; turn the preview upright on a portrait screen.
                camera.setDisplayOrientation(90);
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = pickPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            Camera.Size used = camera.getParameters().getPreviewSize();
            previewSize = new Point(used.width, used.height);
        }
    }

    /** The supported size closest in pixels to the screen, taken in landscape. */
    private Camera.Size pickPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        long screen = (long) metrics.widthPixels * metrics.heightPixels;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs((long) size.width * size.height - screen) < Math.abs((long) best.width * best.height - screen)) {
                best = size;
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what, obj the YUV bytes, arg1/arg2 its size. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && previewSize != null) {
                        handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /** The centred square of the screen the viewfinder shows and the decoder reads, in screen pixels. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rectangle of a preview frame. The camera delivers landscape frames while the
     * screen is portrait, so the rectangle is mapped with x and y swapped.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean portrait = metrics.heightPixels > metrics.widthPixels && width > height;
        int screenW = portrait ? metrics.heightPixels : metrics.widthPixels;
        int screenH = portrait ? metrics.widthPixels : metrics.heightPixels;
        int left = (portrait ? rect.top : rect.left) * width / screenW;
        int top = (portrait ? rect.left : rect.top) * height / screenH;
        int w = (portrait ? rect.height() : rect.width()) * width / screenW;
        int h = (portrait ? rect.width() : rect.height()) * height / screenH;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
