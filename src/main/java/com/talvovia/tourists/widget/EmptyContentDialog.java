package com.talvovia.tourists.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user that there is nothing to send yet.
 */
public class EmptyContentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("请输入内容")
                .setPositiveButton("确定", null)
                .create();
    }
}
