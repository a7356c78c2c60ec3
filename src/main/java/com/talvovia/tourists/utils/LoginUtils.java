package com.talvovia.tourists.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvovia.tourists.TouristsApplication;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Login state and small helpers of the screens that depend on it.
 */
public class LoginUtils {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /** True while a user is logged in. */
    public static boolean isLoggedIn() {
        return TouristsApplication.getInstance().getCurrentUser() != null;
    }

    /** "start 至 end", each date as DateUtils.formatDate gives it (millisecond timestamps). */
    public static String formatDateRange(long startDate, long endDate) {
        return DateUtils.formatDate(startDate) + " 至 " + DateUtils.formatDate(endDate);
    }

    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when every path names an image file (by its extension). */
    public static boolean isImageList(ArrayList<String> paths) {
        for (String path : paths) {
            if (!isImagePath(path)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isImagePath(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
