package com.talvovia.tourists.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talvovia.tourists.utils.json.JsonUtils;

/**
 * Network state, screen sizes, the app's version and the update check that downloads a newer APK
 * through DownloadManager (reciver/InstallReceiver installs it when the download completes).
 */
public class NetworkUtils {

    /** Keys InstallReceiver reads: the download id (default prefs) and the file name. */
    private static final String KEY_DOWNLOAD_ID = "APP_LOCAD";
    private static final String KEY_FILE_NAME = "APP_FILE_NAME";

    /** A dialog a screen keeps here so its button handlers can dismiss it. */
    public static AlertDialog dialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" ... of the active network, or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The installed version name, "" when it can't be read. */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the settings reply's data (type 2): "versionCode" (number), "versionName", "url" (the
     * APK) and "content" (what is new). A higher versionCode than the installed one asks whether
     * to update and downloads on yes; otherwise a manual check says the app is up to date.
     */
    public static void checkVersionUpdate(final Context context, String data, boolean manualCheck) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        PackageInfo info = getPackageInfo(context);
        int installed = info == null ? 0 : info.versionCode;
        final String url = JsonUtils.getStringField(data, "url");
        final String versionName = JsonUtils.getStringField(data, "versionName");
        if (JsonUtils.getIntField(data, "versionCode") > installed && !TextUtils.isEmpty(url)) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + versionName)
                    .setMessage(JsonUtils.getStringField(data, "content"))
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            downloadApk(context, url, versionName);
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (manualCheck) {
            ToastUtils.showToast(context, "已是最新版本");
        }
    }

    /**
     * Queues the APK into the public Downloads folder and stores the download id and file name
     * under the keys InstallReceiver reads.
     */
    private static void downloadApk(Context context, String url, String versionName) {
        String fileName = "tourists_" + versionName + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        PreferenceUtils.putString(context, KEY_FILE_NAME, fileName);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_DOWNLOAD_ID, id).apply();
        ToastUtils.showToast(context, "正在下载新版本");
    }
}
