/*
 * Builds the dialog's content in code: a white vertical column of two centred text rows. The share
 * row calls the listener set by the caller, and the cancel row dismisses the dialog.
 */
package com.talvovia.tourists.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks where to share: to WeChat, or not at all.
 */
public class WechatShareDialog extends Dialog {

    private OnShareClickListener listener;

    public WechatShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Read at click time, so it may be set before or after the dialog is shown.
     */
    public void setListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(createItem("分享到微信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; the listener decides whether the dialog closes.
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        }));
        root.addView(createItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row closes the dialog itself.
                dismiss();
            }
        }));
        setContentView(root);
    }

    private TextView createItem(String text, View.OnClickListener onClick) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(0xFF333333);
        // Size in scaled pixels; the 36 padding is raw pixels.
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 36, 0, 36);
        item.setOnClickListener(onClick);
        return item;
    }

    public interface OnShareClickListener {
        void onShareClick();
    }
}
