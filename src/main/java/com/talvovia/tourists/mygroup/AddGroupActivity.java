/*
 * Scans a QR code with the camera, or takes a typed code, and joins the user to a tour through
 * TouristApi.joinTour. The camera starts only once the preview surface exists: surfaceCreated or
 * onResume call initCamera, which opens the CameraManager driver and builds a
 * CaptureActivityHandler. onPause and onDestroy stop that handler, and onPause also closes the
 * driver. A decoded text reaches handleDecode, which does one of three things: it opens the text
 * as a page in a web view, pulls out the tourJoinCode query value, or uses the whole text as the
 * join code. A successful join posts an ADDGROUP_SUCESS event and closes the screen.
 */
package com.talvovia.tourists.mygroup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UrlUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.zxing.CameraManager;
import com.talvovia.tourists.utils.zxing.CaptureActivityHandler;
import com.talvovia.tourists.utils.zxing.InactivityTimer;
import com.talvovia.tourists.utils.zxing.ViewfinderView;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class AddGroupActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.preview_view)
    SurfaceView previewView;

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    @BindView(R.id.et_no)
    EditText etNo;

    /**
     * True while the preview surface exists. surfaceCreated sets it, and surfaceDestroyed and
     * onDestroy clear it. onResume reads it to decide whether it must start the camera itself.
     */
    private boolean hasSurface;

    /**
     * Guards joinGroup against a second request. It is set after a request is sent, and the
     * response handler clears it only while the activity is not finishing.
     */
    private boolean requesting = false;

    private InactivityTimer inactivityTimer;

    /**
     * Null whenever the camera is not running. initCamera creates it only when it is null, so a
     * pause (which nulls it) lets the next resume build a fresh one.
     */
    private CaptureActivityHandler handler;

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_addgroup_layout);
        ButterKnife.bind(this);

        // Initialised here, before any surface callback can reach initCamera and its
        // CameraManager.getInstance() call.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(AddGroupActivity.this);

        initToolbar("扫码进团");

        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // surface已经存在，surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 设置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Left null and handed unchanged to CaptureActivityHandler in initCamera.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        hasSurface = false;
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        // Hides a loading dialog that a pending join request may still be showing.
        LoadingDialog.hideLoading(AddGroupActivity.this);
    }

    /**
     * Opens the camera driver on the given surface. On IOException or RuntimeException it shows a
     * toast and returns without creating a handler, so getHandler keeps returning null and no
     * decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        Log.d("haha", "initCamera");
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Log.e("initCamera", "openDriver failed", ioe);
            ToastUtils.showToast(AddGroupActivity.this, "无法打开相机");
            return;
        } catch (RuntimeException e) {
            Log.e("initCamera", "openDriver failed", e);
            ToastUtils.showToast(AddGroupActivity.this, "无法打开相机");
            return;
        }
        // 启动Camera和Preview后,初始化handler
        if (handler == null) {
            handler = new CaptureActivityHandler(AddGroupActivity.this,
                    decodeFormats, characterSet);
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Handles a decoded result: it feeds the inactivity timer, then chooses a case by the text.
     * The questionnaire test runs before the tourJoinCode test, so a text containing both words
     * opens the web view.
     */
    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = obj.getText();
        Log.d("handleDecode", "resultString == " + resultString);


        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(AddGroupActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else if (resultString.contains("questionnaire")) {
            // The scanned text itself is the page URL. finish() takes the scanner off the back
            // stack.
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("title", "旅游评价");
            intent.putExtra("url", resultString);

            startActivity(intent);
            finish();
        } else if (resultString.contains("tourJoinCode")) {
            // Only the tourJoinCode value is sent. If parsing yields null or has no such key,
            // nothing happens and no message is shown.
            Map<String,String> queryParams = UrlUtils.parseQueryParams(resultString);
            if(queryParams != null && queryParams.containsKey("tourJoinCode")){
                joinGroup(queryParams.get("tourJoinCode"));
            }

        } else {
            // Any other text, e.g. a plain 123456, is used whole as the join code.
            joinGroup(resultString);
        }

    }

    /**
     * Sends a join request for joinCode and shows a loading dialog. The callback hides the dialog
     * and reports the outcome. On server code 0 it posts ADDGROUP_SUCESS on EventBus and closes
     * the screen; any other code shows the server's message field.
     */
    private void joinGroup(String joinCode) {
        // A tap or a scan during a pending request only shows a wait message.
        if (requesting) {
            ToastUtils.showToast(this, "正在请求操作请稍后!");
            return;
        }

        TouristApi.joinTour(this, joinCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Once the activity is finishing, all work is skipped, including the reset of
                // requesting.
                if (!isFinishing()) {
                    requesting = false;
                    LoadingDialog.hideLoading(AddGroupActivity.this);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(AddGroupActivity.this, "数据请求出错,请稍后再试");
                        return;
                    }

                    if (JsonUtils.parseCode(response) == 0) {
                        ToastUtils.showToast(AddGroupActivity.this, "加团成功");
                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setEventType(BaseEvent.Type.ADDGROUP_SUCESS);
                        EventBus.getDefault().post(baseEvent);
                        finish();
                    } else {
                        ToastUtils.showToast(AddGroupActivity.this, JsonUtils.getMessageField(response));
                    }
                }
            }
        });

        // Set after joinTour returns, so the flag covers the whole wait for the response.
        requesting = true;
        LoadingDialog.showLoading(this);
    }

    /**
     * The hasSurface check keeps a repeated callback from opening the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Only the flag is cleared here; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @OnClick({R.id.bt_ok})
    public void onClick() {
        // With an empty field the button does nothing.
        if (!TextUtils.isEmpty(etNo.getText())) {
            joinGroup(etNo.getText().toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped before the driver closes. It is then nulled so that the next
        // initCamera builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            // surface仍然存在，surfaceCreated()不会再调用，因此在这里重新初始化camera
            initCamera(previewView.getHolder());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
