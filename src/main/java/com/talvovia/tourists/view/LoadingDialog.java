/*
 * Manages one app-wide loading spinner held in a static field. showLoading creates and shows a
 * dialog unless one is already visible or the given Activity is finishing. hideLoading dismisses
 * it and clears the field. Each dialog dims the window behind it, wraps its content, and sets its
 * message text only when a non-empty one is given.
 */
package com.talvovia.tourists.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvovia.tourists.R;

/**
 * 加载框
 *
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;
    private String message;
    private static LoadingDialog instance;
    private boolean cancelable;
    public LoadingDialog(Context context, boolean cancelable,
                                String message) {
        super(context);
        this.cancelable = cancelable;
        this.message = message;
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.dialog_loading_layout);
        // With a null or empty message the layout's own text stays; showLoading always passes
        // null.
        if (!TextUtils.isEmpty(this.message)) {
            messageView = (TextView) findViewById(R.id.show_message);
            messageView.setText(message);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 窗口后面的内容变暗
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 背景灰度值
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // 设置布局
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void showLoading(Context context) {
        createAndShow(context, null, false);
    }

    private static void createAndShow(Context context, String message,
                                      boolean cancelable) {
        if (!(context instanceof Activity)
                || !((Activity) context).isFinishing()) {
            // A visible dialog is left as it is, so a second show request is ignored rather than
            // stacking another spinner.
            if (instance != null && instance.isShowing()) {
                return;
            }
            instance = new LoadingDialog(context, cancelable, message);
            instance.show();
        }
    }

    public static void hideLoading(Context context) {
        try {
            // For a finishing Activity the reference is only dropped, without calling dismiss.
            if (context instanceof Activity
                    && ((Activity) context).isFinishing()) {
                instance = null;
                return;
            }
            // If the dialog exists but is not showing, the field keeps it until the next show
            // replaces it.
            if (instance != null && instance.isShowing()) {
                Context temp = instance.getContext();
                if (temp != null && temp instanceof Activity
                        && ((Activity) temp).isFinishing()) {
                    instance = null;
                    return;
                }
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 标志为真时屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
