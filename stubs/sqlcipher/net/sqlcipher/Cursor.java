// Stand-in for SQLCipher for Android (net.sqlcipher), served only with device libraries: hands on to Android's own SQLite.
package net.sqlcipher;

/** The rows of a query. */
public interface Cursor extends android.database.Cursor {
}
