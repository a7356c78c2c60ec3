package com.talvovia.tourists.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvovia.tourists.http.HttpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat: registers the app, asks WeChat for a login (its answer comes back
 * through WXEntryActivity), reads the OAuth token and user info from WeChat's API, and shares web
 * pages.
 */
public class WXApiManager {

    /** The app's id and secret at WeChat's open platform (placeholder values). */
    public static final String APP_ID = "wx0000000000000000";
    public static final String APP_SECRET = "00000000000000000000000000000000";

    private static final String API_BASE = "https://api.weixin.qq.com/sns";
    private static final int THUMB_SIZE = 120;

    private static WXApiManager instance;

    private IWXAPI api;

    private WXApiManager() {
    }

    public static synchronized WXApiManager getInstance() {
        if (instance == null) {
            instance = new WXApiManager();
        }
        return instance;
    }

    public void register(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    /** Asks WeChat for a login; the auth code arrives as the "com.action.weixin.auth" broadcast. */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tourists_login";
        api.sendReq(req);
    }

    /** WeChat's access-token reply (JSON) for an auth code, null on failure. Blocks: not on the main thread. */
    public String getAccessToken(String code) {
        return HttpUtils.httpGet(API_BASE + "/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code");
    }

    /** WeChat's user-info reply (JSON), null on failure. Blocks: not on the main thread. */
    public String getUserInfo(String accessToken, String openId) {
        return HttpUtils.httpGet(API_BASE + "/userinfo?access_token=" + accessToken + "&openid=" + openId);
    }

    /**
     * Shares a web page.
     *
     * @param scene 0 to a chat, 1 to the moments timeline
     * @param thumb the page's picture, may be null
     */
    public void shareWebpage(String url, String title, String description, int scene, Bitmap thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** Drops the link to WeChat; register makes a new one. */
    public void release() {
        if (api != null) {
            api.detach();
            api = null;
        }
    }
}
