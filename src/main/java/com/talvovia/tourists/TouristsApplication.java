package com.talvovia.tourists;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.utils.LocationHelper;
import com.talvovia.tourists.utils.json.JsonUtils;
import io.rong.imkit.RongIM;

/**
 * The application: the logged-in user (kept across restarts), the request queue and the last
 * location.
 */
public class TouristsApplication extends Application {

    /**
     * Java system property naming the server to send every request to instead of the coded
     * hosts, e.g. "http://127.0.0.1:8077".
     */
    public static final String SERVER_PROPERTY = "tourists.server";

    private static final String USER_PREFS = "tourists_user";
    private static final String USER_KEY = "USER";

    private static TouristsApplication instance;

    private GuideTouristsUserEntity user;
    private RequestQueue requestQueue;
    private BDLocation currentLocation;

    public static TouristsApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The SDKs the app uses from its start: map and location, IM kit, push and speech.
        SDKInitializer.initialize(this);
        RongIM.init(this);
        JPushInterface.init(this);
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + getPackageName());
        LocationHelper.getInstance(this).startLocation();
    }

    /**
     * The logged-in user, read back from the preferences after a restart; null when logged out.
     */
    public GuideTouristsUserEntity getCurrentUser() {
        if (user == null) {
            String json = getSharedPreferences(USER_PREFS, MODE_PRIVATE).getString(USER_KEY, null);
            if (json != null) {
                user = JsonUtils.fromJson2(json, GuideTouristsUserEntity.class);
            }
        }
        return user;
    }

    /**
     * Sets and saves the logged-in user; null logs out.
     */
    public void saveUserEntity(GuideTouristsUserEntity user) {
        if (user == null) {
            clearUser();
            return;
        }
        this.user = user;
        getSharedPreferences(USER_PREFS, MODE_PRIVATE).edit()
                .putString(USER_KEY, JsonUtils.toJsonString(user)).apply();
    }

    public void clearUser() {
        user = null;
        getSharedPreferences(USER_PREFS, MODE_PRIVATE).edit().remove(USER_KEY).apply();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return TouristsApplication.rewriteUrl(originalUrl);
                }
            }));
        }
        return requestQueue;
    }

    /**
     * When the system property tourists.server is set, replaces scheme://host[:port] of url with
     * it and keeps path and query: "http://travelapp.example/tour/detail.htm?id=1" becomes
     * "http://127.0.0.1:8077/tour/detail.htm?id=1". Unset, url comes back unchanged.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int restStart = hostStart + 3;
        while (restStart < url.length() && "/?#".indexOf(url.charAt(restStart)) < 0) {
            restStart++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(restStart);
    }

    /**
     * The last location found; null until one is found in this run (the CURRENT_LAT and
     * CURRENT_LON preferences keep the last one across runs).
     */
    public BDLocation getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(BDLocation location) {
        currentLocation = location;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putFloat("CURRENT_LAT", (float) location.getLatitude());
        editor.putFloat("CURRENT_LON", (float) location.getLongitude());
        editor.apply();
    }
}
