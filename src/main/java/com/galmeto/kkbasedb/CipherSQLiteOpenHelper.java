package com.galmeto.kkbasedb;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class CipherSQLiteOpenHelper extends SQLiteOpenHelper {

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing by default.
    }

    /**
     * Passes no context or name and only the lowest accepted version, so a subclass must supply these itself before any open.
     */
    protected CipherSQLiteOpenHelper() {
        super(null, null, null, 1);
    }
}
