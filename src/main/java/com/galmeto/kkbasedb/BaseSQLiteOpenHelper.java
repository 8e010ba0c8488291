/*
 * Base for SQLCipher open helpers. getDatabase delegates to openWritableDb, and both are
 * synchronized on the helper instance. Downgrades are ignored, and onDatabaseOpened is an empty
 * hook.
 */
package com.galmeto.kkbasedb;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * This is passed as the password to getWritableDatabase, so it is the key for every open; it
     * is static and not final, so it can be reassigned.
     */
    public static String defaultDbName= "kkDb";

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * 获取 db 实例
    */
    public synchronized SQLiteDatabase getDatabase() {
        return openWritableDb();
    }
    public synchronized SQLiteDatabase openWritableDb(){
        return getWritableDatabase(defaultDbName);
    }

    /**
     * 默认不处理降级
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 空实现，子类按需覆盖
     */
    public void onDatabaseOpened(SQLiteDatabase database) {
    }
}
