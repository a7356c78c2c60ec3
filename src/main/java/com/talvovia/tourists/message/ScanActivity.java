/*
 * Scans a code with the camera and returns the decoded text to the caller. Opening the camera
 * waits for the preview surface: the surface callback opens the driver when the surface is
 * created, and onResume reopens it if the surface outlived a pause. onPause stops the decode
 * handler and closes the driver. A decoded result arrives in handleDecode, which either shows a
 * toast or sends the text back in the result intent and finishes. The cameraReady flag, which
 * tracks whether the surface exists, is shared by all these paths.
 */
package com.talvovia.tourists.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.me.MyQRCodeActivity;
import com.talvovia.tourists.utils.zxing.CameraManager;
import com.talvovia.tourists.utils.zxing.CaptureActivityHandler;
import com.talvovia.tourists.utils.zxing.InactivityTimer;
import com.talvovia.tourists.utils.zxing.ViewfinderView;
import com.talvovia.tourists.view.LoadingDialog;

import java.io.IOException;

@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public class ScanActivity extends BaseActivity {

    @BindView(R.id.preview_view)
    SurfaceView previewView;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    /**
     * True while the preview surface exists; set by surfaceCreated and cleared by surfaceDestroyed
     * and onDestroy.
     */
    private boolean cameraReady;
    /**
     * Decode handler for the open camera; it is null while the camera is closed or has failed to
     * open, and getHandler returns it as it is.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * handleDecode reports each decode to it, and onDestroy shuts it down.
     */
    private InactivityTimer feedback;

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keeps the driver from being opened twice for one surface.
            if (!cameraReady) {
                cameraReady = true;
                initCamera(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only clears the flag; the driver itself is closed in onPause.
            cameraReady = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        // Must run before any CameraManager.getInstance() in initCamera or onPause.
        CameraManager.init(getApplication());
        cameraReady = false;
        feedback = new InactivityTimer(this);
        initToolbar("扫一扫");
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (cameraReady) {
            initCamera(surfaceHolder);
        } else {
            // The camera then opens from surfaceCreated once the preview surface exists.
            surfaceHolder.addCallback(surfaceCallback);
        }
    }

    private void initCamera(SurfaceHolder holder) {
        // If the driver fails to open, the handler is not created, so no decoding starts and
        // getHandler keeps returning null.
        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        }
        // Keeps an existing handler; since onPause sets it to null, the next open after a pause
        // builds a new one.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedback.shutdown();
        cameraReady = false;
        // The handler may already be gone if onPause ran first, hence the null check.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        LoadingDialog.hideLoading(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause closes the camera; reopen it here when the surface outlived the pause.
        if (cameraReady) {
            initCamera(previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before the driver is closed below.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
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
    public void handleDecode(Result rawResult, Bitmap barcode) {
        feedback.onActivity();
        String resultString = rawResult.getText();
        Log.d("handleDecode", "resultString == " + resultString);
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(ScanActivity.this, "没有扫到相关结果", Toast.LENGTH_SHORT).show();
        } else {
            // Reuses the launch intent as the result, so any extras the caller sent come back
            // alongside SCAN_RESULT.
            Intent resultIntent = getIntent();
            resultIntent.putExtra("SCAN_RESULT", resultString);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item closes the screen, and the item is still passed on to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.tv_my_qr_code)
    public void onClick() {
        startActivity(new Intent(this, MyQRCodeActivity.class));
    }
}
