/*
 * Bottom popup that offers take photo, pick from album and cancel, and reports each choice to a
 * PhotoPopupListener. The constructor inflates the layout, wires the three buttons to onClick and
 * dims the host Activity window to alpha 0.6 straight away. Dismissing the popup restores alpha
 * 1.0 through the dismiss listener. Callers show it with showAtBottom and must close it with
 * dismiss after a choice, because onClick only forwards the event.
 */
package com.talvovia.tourists.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talvovia.tourists.R;

/**
 * 从底部弹出的拍照/从相册选择/取消的PopupWindow
 */
public class PhotoPickerPopup implements View.OnClickListener {

    public PopupWindow popupWindow;

    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;

    /**
     * Must be an Activity, because setBackgroundAlpha casts it to reach the window.
     */
    private Context context;

    private PhotoPopupListener listener;

    public PhotoPickerPopup(Context context) {
        this.context = context;
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_dynamic_take_photo, null);
            takePhotoButton = (Button) view.findViewById(R.id.btn_take_photo);
            pickPhotoButton = (Button) view.findViewById(R.id.btn_pick_photo);
            cancelButton = (Button) view.findViewById(R.id.btn_cancle);
            takePhotoButton.setOnClickListener(this);
            pickPhotoButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimStyle);
            // A non-null background is what lets outside touches dismiss the popup on older
            // Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);
                }
            });
            // Dimming happens when the popup is built, not when it is shown, so a popup that is
            // created but never shown leaves the window at 0.6.
            setBackgroundAlpha(0.6f);
            popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * The alpha applies to the whole Activity window: 1.0 is fully opaque, while 0.6 lets 40
     * percent of what lies behind show through.
     */
    public void setBackgroundAlpha(float aa) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = aa;
        window.setAttributes(lp);
    }

    public void showAtBottom(View parent) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setPhotoPopupListener(PhotoPopupListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                listener.onPickPhoto();
                break;
            case R.id.btn_take_photo:
                listener.onTakePhoto();
                break;
            // Cancel only notifies the listener; falling through into default adds nothing.
            case R.id.btn_cancle:
                listener.onCancel();
            default:
                break;
        }
    }

    public interface PhotoPopupListener {
        void onTakePhoto();

        void onPickPhoto();

        void onCancel();
    }
}
