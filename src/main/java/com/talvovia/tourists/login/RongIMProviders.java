package com.talvovia.tourists.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * Tells the IM kit who a chat user or group is and where the user is. User and group info are
 * fetched from the backend (tour/findUserInfo, tour/detail) on the kit's first ask and handed to
 * the kit's cache when the reply arrives; the location is the last one the app stored.
 */
public class RongIMProviders {

    public static void initUserInfoProvider(final Context appContext) {
        RongIM.getInstance().setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String userId) {
                TouristApi.fetchUserInfo(appContext, userId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response) || JsonUtils.parseCode(response) != 0) {
                            return;
                        }
                        // data: the user, with "name" and "headImg".
                        String data = JsonUtils.getDataField(response);
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId,
                                JsonUtils.getStringField(data, "name"), toUri(JsonUtils.getStringField(data, "headImg"))));
                    }
                });
                return null;
            }
        }, true);
    }

    public static void initGroupInfoProvider(final Context appContext) {
        RongIM.getInstance().setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(final String groupId) {
                TouristApi.fetchTourDetail(appContext, "", groupId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response) || JsonUtils.parseCode(response) != 0) {
                            return;
                        }
                        // data: the tour, with "tourName" and "logo".
                        String data = JsonUtils.getDataField(response);
                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId,
                                JsonUtils.getStringField(data, "tourName"), toUri(JsonUtils.getStringField(data, "logo"))));
                    }
                });
                return null;
            }
        }, true);
    }

    /** Sends the position stored under CURRENT_LAT / CURRENT_LON; fails when none is stored. */
    public static void initLocationProvider(final Context appContext) {
        RongIM.getInstance().setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback) {
                float lat = PreferenceUtils.getFloat(appContext, "CURRENT_LAT", 0f);
                float lon = PreferenceUtils.getFloat(appContext, "CURRENT_LON", 0f);
                if (lat == 0f && lon == 0f) {
                    callback.onFailure("没有定位信息");
                } else {
                    callback.onSuccess(LocationMessage.obtain(lat, lon, "我的位置", null));
                }
            }
        });
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
