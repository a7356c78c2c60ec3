/*
 * Creates and upgrades the tourists.db database at version 2, which holds the statistics table
 * that StatisticsDao uses.
 */
package com.talvovia.tourists.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDbHelper extends SQLiteOpenHelper {
    public static String tableName = "statistics";
    public StatisticsDbHelper(Context context){
        super(context,"tourists.db",null,2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS statistics(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid String,dataType String,btnType String,page String,endTime DATE,startTime DATE,createTime DATE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //数据更新
        if(oldVersion == 1){
            sqLiteDatabase.execSQL("Alter table "+tableName+" add column page String ");
            sqLiteDatabase.execSQL("Alter table "+tableName+" add column startTime DATE ");
        }
    }
}
