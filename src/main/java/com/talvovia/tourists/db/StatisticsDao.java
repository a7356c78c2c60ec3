/*
 * Single shared store for usage-statistics rows in the statistics table. getInstance builds one
 * instance, which opens a writable database through StatisticsDbHelper. insertRecord adds rows,
 * queryRecords reads every row into entities tagged with device details, and deleteRecords removes
 * rows by their _id. close shuts only the database handle, while release also drops the helper and
 * the singleton so the next getInstance starts over.
 */
package com.talvovia.tourists.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.talvovia.tourists.entity.StatisticsEntity;
import com.talvovia.tourists.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDao {

    private static StatisticsDao instance;

    private SQLiteDatabase database;

    private StatisticsDbHelper dbHelper;

    /**
     * dbHelper is always null in a new object, so a helper is always created here.
     */
    private StatisticsDao(Context context){
        if(dbHelper == null) {
            dbHelper = new StatisticsDbHelper(context);
        }
        openDatabase();
    }

    /**
     * The first caller's Context is held by the helper for the life of the singleton; contexts
     * passed later are ignored until release.
     */
    public static StatisticsDao getInstance(Context context){
        if(instance == null){
            instance = new StatisticsDao(context);
        }
        return instance;
    }

    private void openDatabase(){
        if(database == null || !database.isOpen()){
            database = dbHelper.getWritableDatabase();
        }
    }

    public void close(){
        if(database != null && database.isOpen()){
            database.close();
        }
    }

    /**
     * createTime is written to both createTime and startTime, and btnType to both btnType and
     * page. uid is left NULL.
     */
    public void insertRecord(String createTime,String endTime,String btnType){
        if(database != null){
            ContentValues values = new ContentValues();
            values.put("createTime",createTime);
            values.put("startTime",createTime);
            values.put("endTime",endTime);
            values.put("btnType",btnType);
            values.put("page",btnType);
            database.insert(StatisticsDbHelper.tableName,null,values);
        }
    }

    public void deleteRecords(List<StatisticsEntity> list){
        if(list != null && list.size() > 0){
            for(StatisticsEntity e : list){
                // Deletes one row per entity by its _id; a null or empty list does nothing.
                database.execSQL("delete from "+StatisticsDbHelper.tableName+" where _id = "+e.getId());
            }
        }
    }

    /**
     * os, device and appVersion are not stored columns but are filled from the running device on
     * each read. For example, os is "android" followed by Build.VERSION.RELEASE.
     */
    public List<StatisticsEntity> queryRecords(Context context){
        List<StatisticsEntity> list = new ArrayList<>();
        if(database != null){
            Cursor cursor = database.rawQuery("select * from "+StatisticsDbHelper.tableName,null);
            while(cursor.moveToNext()){
                StatisticsEntity e = new StatisticsEntity();
                e.setBtnType(cursor.getString(cursor.getColumnIndex("btnType")));
                e.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                e.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                e.setPage(cursor.getString(cursor.getColumnIndex("page")));
                e.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                e.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                e.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                e.setOs("android"+Build.VERSION.RELEASE);
                e.setDevice(Build.MODEL);
                e.setAppVersion(NetworkUtils.getAppVersion(context));
                list.add(e);
            }
            // The cursor is closed after the loop. An empty table yields an empty list rather than
            // null.
            cursor.close();
        }
        return list;
    }

    /**
     * Closes and drops the handle and helper, so the next getInstance builds a fresh helper and handle.
     */
    public void release(){
        close();
        if(dbHelper != null){
            dbHelper.close();
        }
        dbHelper = null;
        database = null;
        instance = null;
    }
}
