package com.talvovia.tourists.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Requests are made with REQUEST_CODE (112); the activity's
 * onRequestPermissionsResult handles the answer. A callback is called at once when nothing needs
 * asking.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 112;

    /** Everything the app asks for at start. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public interface PermissionCallback {
        /** All asked permissions are already granted. */
        void onResult(int requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Asks for those of the given permissions not yet granted. */
    public static void requestPermissions(Activity activity, String[] permissions) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Asks for PERMISSIONS; the callback runs at once when all are granted. */
    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        request(activity, PERMISSIONS, callback);
    }

    /** Asks for LOCATION_PERMISSIONS; the callback runs at once when both are granted. */
    public static void checkLocationPermission(Activity activity, PermissionCallback callback) {
        request(activity, LOCATION_PERMISSIONS, callback);
    }

    private static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onResult(REQUEST_CODE);
        } else {
            requestPermissions(activity, permissions);
        }
    }
}
