/*
 * Shows a full-width bottom sheet for sharing an invite code through WeChat or cancelling.
 * showDialog stores the context and code, builds the dialog on first use and shows it if it is not
 * already visible. The WeChat button shares a webpage link that carries the current code, then
 * dismisses the sheet. release drops the dialog and context and releases the WeChat manager.
 */
package com.talvovia.tourists.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.wxapi.WXApiManager;

/**
 * 邀请好友
 *
 */
public class InviteFriendDialog implements View.OnClickListener {
    private WXApiManager wxApi;
    private Context context;
    private Dialog dialog;
    private String inviteCode;
    private Dialog createDialog(Context context, int dialogGravity) {

        View view = View.inflate(context, R.layout.mygroup_add_friend_layout,
                null);

        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.findViewById(R.id.iv_wechat).setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width comes from NetworkUtils.getScreenWidth, so the sheet spans the screen rather than
        // the dialog theme's default width.
        lp.width = NetworkUtils.getScreenWidth(context);
        window.setAttributes(lp);

        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showDialog(Context context, String inviteCode) {

        this.context = context;
        this.inviteCode = inviteCode;
        // The dialog is built only once and then reused. A later call with another context keeps
        // the first dialog, while shares use the newer context and code.
        if (dialog == null) {
            dialog = createDialog(context, -1);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void release() {
        if (dialog != null)
            dialog = null;

        if (wxApi != null)
            wxApi.release();

        if (context != null)
            context = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismissDialog();
                break;
            case R.id.iv_wechat:
                shareToWeChat(0);
                dismissDialog();
                break;
            default:
                break;
        }
    }

    private void shareToWeChat(int mode) {
        if (wxApi == null) {
            wxApi = WXApiManager.getInstance();
            // Registration uses the context stored by the latest showDialog, so showDialog must
            // run before any share.
            wxApi.register(context);
        }
        // The code is concatenated onto the joinCode parameter, so a null code yields the text
        // null in the link.
        wxApi.shareWebpage("http://www.tourapp.example/home/friends_invite/invite.html?joinCode=" + inviteCode, "邀请", "邀请", mode, null);
    }

}
