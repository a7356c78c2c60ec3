/*
 * Connects the current user to the RongCloud IM service, refreshes the token from the app's server
 * when the service rejects it, and registers the user's id as the JPush alias. connectRongCloud
 * and fetchRongCloudToken call each other. A rejected token triggers a fetch, and a successful
 * fetch stores the new token on the current user and reconnects. connectRetryCount limits this to
 * one refresh until a connection succeeds.
 */
package com.talvovia.tourists.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.RongIMProviders;
import com.talvovia.tourists.utils.json.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LoginHelper {
    /**
     * Sequence number for setAlias requests, raised on every setPushAlias call.
     */
    public static int aliasSequence = 0;
    /**
     * Counts the refreshes attempted since the last successful connection and is shared by all
     * calls.
     */
    private static int connectRetryCount = 0;

    public static void connectRongCloud(Activity activity) {
        // Requires a logged-in current user whose RongCloud token has already been stored.
        RongIM.connect(TouristsApplication.getInstance().getCurrentUser().getRongcloudToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d("LoginHelper", "链接失败 token错误");
                // Only one refresh is allowed. A later rejection is just logged until onConnected
                // resets the count to 0.
                if (connectRetryCount < 1) {
                    fetchRongCloudToken(activity);
                    connectRetryCount++;
                }
            }

            @Override
            public void onSuccess(String s) {
                onConnected(s);
            }

            private void onConnected(String s) {
                Log.d("LoginHelper", "连接容云服务器成功");
                // Providers are registered only after the connection succeeds, and they get the
                // application context rather than the activity.
                RongIM.getInstance().setMessageAttachedUserInfo(false);
                RongIMProviders.initUserInfoProvider(activity.getApplicationContext());
                RongIMProviders.initGroupInfoProvider(activity.getApplicationContext());
                RongIMProviders.initLocationProvider(activity.getApplicationContext());
                connectRetryCount = 0;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("LoginHelper", "链接失败 errorCode == " + errorCode);
            }
        });
    }

    public static void fetchRongCloudToken(Activity activity) {
        TouristApi.refreshRongCloudToken(activity, new WeakActivityListener<String>(activity) {

            @Override
            public void onResponse(String jsonResult) {
                super.onResponse(jsonResult);
                // An empty response or any non-zero code ends silently, leaving the old token in
                // place and not reconnecting.
                if (TextUtils.isEmpty(jsonResult)) {
                    return;
                }

                int code = JsonUtils.parseCode(jsonResult);
                if (code != 0) {
                    return;
                }
                String uid = JsonUtils.getStringField(JsonUtils.getDataField(jsonResult), "rongcloudUid");
                String rongToken = JsonUtils.getStringField(JsonUtils.getDataField(jsonResult), "rongcloudToken");
                // The new token must be stored before connectRongCloud runs, because it reads the
                // token from the current user.
                TouristsApplication.getInstance().getCurrentUser().setRongcloudToken(rongToken);
                TouristsApplication.getInstance().getCurrentUser().setRongcloudUid(uid);
                connectRongCloud(activity);
            }

        });
    }

    public static void setPushAlias(Context appContext) {
        // Push is resumed first if it was stopped.
        if (JPushInterface.isPushStopped(appContext.getApplicationContext())) {
            JPushInterface.resumePush(appContext.getApplicationContext());
        }
        aliasSequence++;
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            // With no logged-in user the alias is set to an empty string; otherwise it is the
            // user's id.
            JPushInterface.setAlias(appContext.getApplicationContext(), aliasSequence, "");
        } else {
            JPushInterface.setAlias(appContext.getApplicationContext(), aliasSequence, TouristsApplication.getInstance().getCurrentUser().getId());
        }
    }
}
