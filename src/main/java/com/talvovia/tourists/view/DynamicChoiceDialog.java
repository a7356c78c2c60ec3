/*
 * Shows a bottom-anchored choice sheet with take-photo, record-video, pick-photo and cancel
 * buttons, and sends every tap through one click handler. show builds the dialog on first use and
 * reuses it until release clears it. onClick passes the two photo choices to the registered
 * ChoiceListener, opens the video recording screen itself with the context saved by show, and
 * dismisses the dialog after each of the four buttons. Call setListener before the user taps so
 * photo choices reach the caller; without a listener those buttons only close the sheet.
 */
package com.talvovia.tourists.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvovia.tourists.R;
import com.talvovia.tourists.find.vedio.MovieRecordActivity;
import com.talvovia.tourists.utils.NetworkUtils;

public class DynamicChoiceDialog implements View.OnClickListener{
    
    /**
     * Built by show on its first call and reused after that; it is null before then and again
     * after release.
     */
    private Dialog       dialog;
    private Context      context;
    private ChoiceListener listener;
    private LinearLayout dynamicItemBg;
    public interface ChoiceListener{
        void onTakePhoto();
        void onPickPhoto();
    }

    @SuppressLint("InflateParams")
    private Dialog createDialog(Context context, int pos) {
        View view = View.inflate(context, R.layout.dynamic_choice_layout, null);
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        Button btTakehoto = (Button) view.findViewById(R.id.bt_take_photo);
        Button btnVideo = (Button) view.findViewById(R.id.btn_video);
        Button btPhotos = (Button) view.findViewById(R.id.btn_pick_photo);
        Button btCancle = (Button) view.findViewById(R.id.cancle);
        // The item background is also registered with this listener, but onClick has no case for
        // its id; it fades to full opacity over 500 ms.
        dynamicItemBg = (LinearLayout) view.findViewById(R.id.circle_dy_item_bg);
        dynamicItemBg.setOnClickListener(this);
        dynamicItemBg.animate().alphaBy(0f).alpha(1f).setDuration(500);
        btTakehoto.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btCancle.setOnClickListener(this);
        btPhotos.setOnClickListener(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus a width equal to the screen width from NetworkUtils.getScreenWidth
        // makes the dialog span the whole bottom edge like an action sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = NetworkUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show(Context context, View parentView) {
        this.context = context;
        // Creating the dialog only when it is null keeps one instance across repeated show calls,
        // and the isShowing check avoids showing a dialog that is already visible.
        if (dialog == null)
            dialog = createDialog(context, -1);
        if (!dialog.isShowing())
            dialog.show();
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses the dialog if showing and drops references; a later show builds a new dialog.
     */
    public void release() {
        dismissDialog();
        if (dialog != null)
            dialog = null;
        if (context != null)
            context = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_take_photo:
                if(null != listener){
                    listener.onTakePhoto();
                }
                dismissDialog();
                break;
            case R.id.btn_video:
                // Video recording does not go through the listener; it starts MovieRecordActivity
                // with the context stored by the most recent show call.
                context.startActivity(new Intent(context, MovieRecordActivity.class));
                dismissDialog();
                break;
            case R.id.btn_pick_photo:
                if(null != listener){
                    listener.onPickPhoto();
                }
                dismissDialog();
                break;
            case R.id.cancle:
                dismissDialog();
                break;
        }
    }
}
