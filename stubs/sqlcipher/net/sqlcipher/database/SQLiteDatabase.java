// Stand-in for SQLCipher for Android (net.sqlcipher), served only with device libraries: hands on to Android's own SQLite.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import java.util.Locale;

/**
 * A database, opened through Android's SQLite. Android's SQLite has no encryption: the passwords
 * are taken and not used, so the files are plain SQLite, and SQLCipher's own SQL functions (such
 * as sqlcipher_export) don't exist. Failures come as net.sqlcipher.SQLException.
 */
public class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    /** Makes cursors for queries; Android's cursors are used whatever the factory. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Loads SQLCipher's native libraries; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    static SQLException wrap(android.database.SQLException e) {
        return e instanceof SQLException ? (SQLException) e : new SQLException(e.getMessage(), e);
    }

    /** Runs one statement of any kind, a query included (its rows are stepped through and dropped). */
    public void rawExecSQL(String sql) {
        // Only the leading keyword picks the path, so a query that starts with WITH or with a
        // comment goes to Android's execSQL. SQLCipher's rawExecSQL instead runs any statement
        // just as it is given.
        String head = sql.trim().toUpperCase(Locale.ROOT);
        try {
            if (head.startsWith("SELECT") || head.startsWith("PRAGMA")) {
                try (android.database.Cursor c = db.rawQuery(sql, null)) {
                    while (c.moveToNext()) {
                        // each row is read so the statement runs to its end
                    }
                }
            } else {
                db.execSQL(sql);
            }
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new SQLiteCursor(db.rawQuery(sql, selectionArgs));
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public void beginTransaction() {
        try {
            db.beginTransaction();
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        try {
            db.endTransaction();
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }
}
