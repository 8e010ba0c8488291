/*
 * Keeps one shared SQLite store of login accounts keyed by name, each row holding the password,
 * login type and last-use time. getUserNames orders rows by that time, so the newest write comes
 * first. getPassword looks one row up. updateAccount either deletes by name or upserts a row
 * stamped with the current time. The query and write methods synchronize on the single instance,
 * so calls from different threads run one at a time.
 */
package com.galmeto.meshow.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The accounts typed on the account and phone login screens, with their encrypted passwords, the
 * latest first. updateAccount and saveAccount take a mode: 2 stores (or renames) an account, 3
 * deletes one.
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "login_account";
    /**
     * The one helper of the process, created on first use by getInstance.
     */
    private static AccountDbHelper instance;

    public static synchronized AccountDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that this long-lived helper does not hold on to
            // the activity that first asked for it.
            instance = new AccountDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private AccountDbHelper(Context context) {
        super(context, "kk_login_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so inserting an existing name with CONFLICT_REPLACE replaces
        // that row rather than adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, password TEXT, type INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored account names, the one used last first. */
    public synchronized ArrayList<String> getUserNames() {
        ArrayList<String> names = new ArrayList<>();
        // Sorting by time DESC puts the account written last by updateAccount at index 0.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, null, null, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /** The stored (encrypted) password of an account, or null. */
    public synchronized String getPassword(String name) {
        if (name == null) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"password"}, "name = ?", new String[]{name}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void saveAccount(String account, String password, int type, int mode) {
        updateAccount(account, password, type, mode);
    }

    /**
     * Mode 2 stores account with its password and login type as the latest; when value is itself
     * a stored account, that account was renamed to account and its password is kept. Mode 3
     * deletes the account named value.
     */
    public synchronized void updateAccount(String account, String value, int type, int mode) {
        SQLiteDatabase db = getWritableDatabase();
        if (mode == 3) {
            deleteAccount(value);
        } else if (mode == 2 && account != null) {
            // value is first looked up as an account name: updateAccount("new", "old", t, 2) with
            // "old" stored copies old's password to "new". When no such account exists, value
            // itself is stored as the password.
            String oldPassword = getPassword(value);
            ContentValues values = new ContentValues();
            values.put("name", account);
            values.put("password", oldPassword != null ? oldPassword : value);
            values.put("type", type);
            values.put("time", System.currentTimeMillis());
            // Replacing also refreshes time, which moves an existing account to the top of
            // getUserNames.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized void deleteAccount(String name) {
        if (name != null) {
            getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
        }
    }
}
