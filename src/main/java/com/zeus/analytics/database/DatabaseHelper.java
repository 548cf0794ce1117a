package com.zeus.analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.core.utils.LogUtils;

/**
 * <p>数据分析本地数据库</p>
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "com.zeus.analytics.database.DatabaseHelper";

    private static final String DB_NAME = "zeus_analytics.db";

    private static final int DB_VERSION = 1;

    private static final String CREATE_PROPS_INFO = "CREATE TABLE IF NOT EXISTS props_info ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "props_id TEXT, "
            + "props_num INTEGER, "
            + "props_left INTEGER, "
            + "timestamp INTEGER)";

    private static final String CREATE_STAGE_INFO = "CREATE TABLE IF NOT EXISTS stage_info ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "stage_segment TEXT, "
            + "stage_id INTEGER, "
            + "timestamp INTEGER)";

    private static final String CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS user_info ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "level INTEGER, "
            + "user_id TEXT, "
            + "vip INTEGER, "
            + "unlock_stage_segment TEXT, "
            + "unlock_stage_id INTEGER, "
            + "first_install INTEGER, "
            + "first_launcher_time INTEGER, "
            + "recharge_times INTEGER, "
            + "launch_times INTEGER, "
            + "app_version INTEGER, "
            + "timestamp INTEGER)";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "[create analytics database] " + DB_NAME);
        db.execSQL(CREATE_PROPS_INFO);
        db.execSQL(CREATE_STAGE_INFO);
        db.execSQL(CREATE_USER_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "[upgrade analytics database] " + oldVersion + " -> " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS props_info");
        db.execSQL("DROP TABLE IF EXISTS stage_info");
        db.execSQL("DROP TABLE IF EXISTS user_info");
        onCreate(db);
    }
}
