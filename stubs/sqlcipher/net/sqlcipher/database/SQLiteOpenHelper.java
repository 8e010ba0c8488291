// Stand-in for SQLCipher for Android (net.sqlcipher), served only with device libraries: hands on to Android's own SQLite.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Opens (creating or upgrading) a database file through Android's SQLiteOpenHelper; the password
 * is taken and not used (see SQLiteDatabase).
 */
public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A version below 1 is raised to 1 here. SQLCipher's helper, like Android's, throws
        // IllegalArgumentException for such a version.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, Math.max(1, version)) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrapper(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrapper(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrapper(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrapper(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrapper(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || !database.isOpen()) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        try {
            return wrapper(helper.getWritableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.wrap(e);
        }
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        try {
            return wrapper(helper.getReadableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.wrap(e);
        }
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** A file newer than this helper's version: refused unless a subclass says otherwise. */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new net.sqlcipher.SQLException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
