/*
 * Presents a full-screen share panel with send-to-friend, send-to-timeline and cancel options, and
 * forwards the chosen web page share to WeChat through WXApiManager. show stores the URL, title,
 * description and thumbnail for the coming share, builds the popup on first use and anchors it at
 * the bottom centre of the parent view. onClick maps the two share options to share types,
 * registers the manager the first time a share is made, and then dismisses the popup. release
 * dismisses and drops the popup, calls release on the manager and recycles the thumbnail, so a
 * later show builds a new popup.
 */
package com.talvovia.tourists.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talvovia.tourists.R;
import com.talvovia.tourists.wxapi.WXApiManager;

public class SharePopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private WXApiManager shareHelper;
    private Context      context;
    private String       shareTitle;
    private String       shareDesc;
    /**
     * This bitmap is recycled in release, so a bitmap passed to show must not be drawn anywhere
     * else once this popup has been released.
     */
    private Bitmap       thumbnail;
    private String       shareUrl;

    private PopupWindow createPopup(Context context) {
        @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.common_share_layout, null);
        PopupWindow popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View shareToFriend = layout.findViewById(R.id.ll_friends);
        shareToFriend.setOnClickListener(this);
        View shareToTimeline = layout.findViewById(R.id.ll_friends_all);
        shareToTimeline.setOnClickListener(this);
        View cancleText = layout.findViewById(R.id.tv_cancle);
        cancleText.setOnClickListener(this);
        popup.setContentView(layout);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        // The popup is created non-focusable here, and show makes it focusable before each
        // display.
        popup.setFocusable(false);
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        return popup;
    }

    private void shareToWeChat(int shareType) {
        // The manager is fetched and registered with the context from show only on the first
        // share, and it is reused for later shares.
        if (shareHelper == null) {
            shareHelper = WXApiManager.getInstance();
            shareHelper.register(context);
        }
        shareHelper.shareWebpage(shareUrl, shareTitle, shareDesc, shareType, thumbnail);
    }

    public void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * @param parentView
     *            parent view
     * @param uri
     *            share url
     * @param title
     *            share title
     * @param content
     *            share description
     * @param image
     *            bmp
     */
    public void show(Context context, View parentView, String uri, String title, String content, Bitmap image) {
        this.context = context;
        this.shareTitle = title;
        this.shareDesc = content;
        this.thumbnail = image;
        this.shareUrl = uri;
        if (popupWindow == null) {
            popupWindow = createPopup(context);
            popupWindow.setFocusable(true);
        }
        // The background is cleared and focus is enabled on every call, so a reused popup gets the
        // same settings as a newly built one.
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void release() {
        if (popupWindow != null) {
            if (popupWindow.isShowing())
                popupWindow.dismiss();
            popupWindow = null;
        }

        if (context != null)
            context = null;

        if (shareHelper != null)
            shareHelper.release();

        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_friends:
                // Type 0 belongs to the friends option and type 1 to the timeline option; the
                // values go unchanged to shareWebpage.
                shareToWeChat(0);
                dismissPopup();
                break;
            case R.id.ll_friends_all:
                shareToWeChat(1);
                dismissPopup();
                break;
            case R.id.tv_cancle:
                dismissPopup();
                break;
        }
    }

}
