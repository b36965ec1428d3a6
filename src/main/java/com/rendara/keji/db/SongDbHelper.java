/*
 * Opens the SQLite file that holds downloaded songs through one helper shared per application
 * context. onCreate makes the single table, and onUpgrade drops and rebuilds it, so raising
 * DB_VERSION wipes every stored song.
 */
package com.rendara.keji.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载歌曲的本地数据库：表classtable保存序列化的歌曲对象(classtabledata)和本地文件路径(pathurl)
 */
public class SongDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "song.db";
    private static final int DB_VERSION = 1;

    private static SongDbHelper instens;
    private Context appContext;

    private SongDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * 同一个应用共用一个helper；应用对象换了（进程重新启动）才重新创建
     */
    public static synchronized SongDbHelper getInstens(Context context) {
        // The application context is kept so the helper does not hold on to an activity; a context
        // with no application context is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instens == null || instens.appContext != app) {
            instens = new SongDbHelper(app);
        }
        return instens;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table classtable (_id integer primary key autoincrement, classtabledata blob, pathurl text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists classtable");
        onCreate(db);
    }
}
