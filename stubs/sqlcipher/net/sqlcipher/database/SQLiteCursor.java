// Stand-in for SQLCipher for Android (net.sqlcipher), served only with device libraries: hands on to Android's own SQLite.
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

/** The rows of a query, read from Android's cursor. */
class SQLiteCursor extends CursorWrapper implements Cursor {
    SQLiteCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
