/*
 * Loads the SQLCipher native libraries. For each listed table name, it migrates that database to
 * an encrypted one when no "<name>_cipher" database file exists yet. An exception for one name is
 * swallowed, so the remaining names are still tried.
 */
package com.galmeto.kkcommon.db;

import android.content.Context;

import com.galmeto.kkbasedb.BaseSQLiteOpenHelper;
import com.galmeto.kkbasedb.DBUpdate;
import com.galmeto.kkcommon.KKCommonApplication;

import net.sqlcipher.database.SQLiteDatabase;

public class DBManager {
    static String[] tables = {
            "account",
    };

    public static void loadNativeLibs(Context ctx) {
        // SQLCipher needs its native libraries loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(ctx);
    }

    public static void ensureDatabases() {
        for (int i = 0; i < tables.length; i++) {
            try {
                if (!KKCommonApplication.getInstance().getDatabasePath(tables[i] + "_cipher").exists()) {
                    DBUpdate.migrateToCipher(KKCommonApplication.getInstance(), tables[i], BaseSQLiteOpenHelper.defaultDbName);
                }

            } catch (Exception e) {
            }
        }
    }
}
