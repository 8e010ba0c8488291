// Stand-in for SQLCipher for Android (net.sqlcipher), served only with device libraries: hands on to Android's own SQLite.
package net.sqlcipher;

/** A failed SQL operation. */
public class SQLException extends android.database.SQLException {

    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
