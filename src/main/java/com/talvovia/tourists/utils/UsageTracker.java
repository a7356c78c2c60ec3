package com.talvovia.tourists.utils;

import android.content.Context;

import com.talvovia.tourists.db.StatisticsDao;

/**
 * Stores how long a page was shown as one row of db/StatisticsDao (start and end in
 * milliseconds, the page's button type); NavigationActivity uploads the rows later.
 */
public class UsageTracker {

    private static StatisticsDao dao;

    public static void recordDuration(Context context, long startTime, long endTime, String btnType) {
        // The DAO is fetched each time: NavigationActivity closes and drops it on every pause.
        dao = StatisticsDao.getInstance(context.getApplicationContext());
        dao.insertRecord(String.valueOf(startTime), String.valueOf(endTime), btnType);
    }

    /** Closes and drops the DAO this class opened, if any. */
    public static void release() {
        if (dao != null) {
            dao.close();
            dao.release();
            dao = null;
        }
    }
}
