package com.talvovia.tourists.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns timestamps (sent as numbers or numeric strings) into display texts. The server sends epoch
 * seconds and the app's own times are milliseconds: a value below 10^11 is taken as seconds. An
 * empty or non-numeric value gives "".
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /** "yyyy-MM-dd" of a millisecond timestamp. */
    public static String formatDate(String millis) {
        return formatDate(millis, new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()));
    }

    public static String formatDate(long millis) {
        return formatMillis(millis, DATE_PATTERN);
    }

    /** A millisecond timestamp in the given format. */
    public static String formatDate(String millis, SimpleDateFormat format) {
        Date date = parse(millis);
        return date == null ? "" : format.format(date);
    }

    /** "yyyy-MM-dd HH:mm" of a millisecond timestamp. */
    public static String formatDateTime(String millis) {
        return formatDate(millis, new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()));
    }

    public static String formatDateTime(long millis) {
        return formatMillis(millis, DATE_TIME_PATTERN);
    }

    /** "" for a zero time (none recorded). */
    public static String formatMillis(long millis, String pattern) {
        if (millis == 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(millis)));
    }

    private static long toMillis(long time) {
        return Math.abs(time) < 100000000000L ? time * 1000 : time;
    }

    /**
     * A millisecond timestamp, or a "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" text, as a Date; null
     * when it is neither.
     */
    public static Date parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.trim();
        if (TextUtils.isDigitsOnly(value)) {
            return new Date(toMillis(Long.parseLong(value)));
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", DATE_PATTERN};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** Negative when first is before second, 0 when equal, positive after. */
    public static int compare(Date first, Date second) {
        return first.compareTo(second);
    }
}
