/*
 * Runs a camera preview that scans codes with the zxing library and returns the decoded text to
 * the calling activity. The camera opens only once the preview surface exists: surfaceCreated or
 * onResume calls initCamera, which opens CameraManager's driver and then creates a
 * CaptureActivityHandler. onPause quits the handler and closes the driver. hasSurface records
 * whether the surface is alive, so exactly one of the two entry points opens the camera after each
 * start or resume. When a code is decoded, handleDecode puts the text into the result intent and
 * finishes.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.zxing.CameraManager;
import com.talvovia.tourists.utils.zxing.CaptureActivityHandler;
import com.talvovia.tourists.utils.zxing.InactivityTimer;
import com.talvovia.tourists.utils.zxing.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class SweepYardActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.preview_view)
    SurfaceView previewView;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    /**
     * Null while the camera is closed or failed to open, and getHandler returns it as is.
     */
    private CaptureActivityHandler captureHandler;
    private boolean hasSurface;
    /**
     * Both values are passed to each new CaptureActivityHandler; the only assignments in this
     * class set them to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;


    // 初始化组要的Camera硬件

    private void initCamera(SurfaceHolder surfaceHolder) {
        Log.d("haha", "initCamera");
        // An IOException or RuntimeException ends the method with a toast before any handler
        // exists, so no decoding runs and getHandler keeps returning null.
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Log.e("haha", "initCamera failed", ioe);
            ToastUtils.showToast(this, "无法打开相机");
            return;
        } catch (RuntimeException e) {
            Log.e("haha", "initCamera failed", e);
            ToastUtils.showToast(this, "无法打开相机");
            return;
        }
        // A handler is built only when none exists; onPause clears it, so each resume builds a
        // fresh one.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweep_yard_layout);
        ButterKnife.bind(this);
        // CameraManager must be initialised before initCamera and onPause call getInstance().
        CameraManager.init(getApplication());

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // The callback lets surfaceCreated open the camera once the surface is ready. setType
            // is ignored on newer platform versions and only matters on older ones.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so onResume does not open the camera on a surface that no longer exists; the
        // next surfaceCreated opens it instead.
        hasSurface = false;
    }

    /**
     * 处理扫描结果
     *
     * @param result
     * @param barcode
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = result.getText();
        Log.d("resultString", "resultString =========" + resultString);
        Intent info = new Intent();
        info.putExtra("result", resultString);
        // The caller gets the decoded text under the "result" key together with RESULT_CANCELED,
        // so it has to read the extra without checking for RESULT_OK.
        setResult(RESULT_CANCELED, info);
        finish();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By this point onPause has normally cleared the handler already, so the null check
        // usually skips the quit.
        inactivityTimer.shutdown();
        hasSurface = false;
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The surface survived the pause, so surfaceCreated will not run again.
        if (hasSurface) {
            initCamera(previewView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Decoding stops and the camera closes on every pause. It reopens in onResume when the
        // surface is still alive, otherwise through surfaceCreated.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // Runs after the handler has been quit, so decoding stops before the camera driver closes.
        CameraManager.getInstance().closeDriver();
    }
}
