/*
 * Keeps a small SQLite table of past logins, split everywhere into two groups: rows with
 * accountType -5 and all other rows. Each row stores the login's account and token along with the
 * current user's id, avatar and bind-notify timestamp. Every open goes through the overridden open
 * methods, which share one connection counted by openCount, so each open must be paired with
 * releaseDatabase; the connection closes when the count returns to zero. Operations can be called
 * directly, or queued with submitOperation, whose tasks run under the same lock that getLoginLogs
 * and getBindNotifyTime hold. Older schemas are brought up to date step by step in onUpgrade.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.TaskThread;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.struct.LoginLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class UserLoginDBHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call, using the application context from
     * KKCommonApplication.
     */
    private static UserLoginDBHelper instance;

    /**
     * Receives the OperateDatabaseTask objects posted by submitOperation.
     */
    private TaskThread taskThread = new TaskThread();

    /**
     * Held by getLoginLogs, getBindNotifyTime and by every queued task while it runs.
     */
    private Object lock = new Object();

    /**
     * Number of opens not yet released; the two open overrides increment it and releaseDatabase
     * decrements it, closing the connection at zero.
     */
    private AtomicInteger openCount = new AtomicInteger();
    
    /**
     * The shared connection, opened only when openCount goes from 0 to 1 and handed back to every
     * later opener until it is closed.
     */
    SQLiteDatabase database;

    public static UserLoginDBHelper getInstance() {
        if (instance == null) {
            instance = new UserLoginDBHelper(KKCommonApplication.getInstance());
        }
        return instance;
    }

    public UserLoginDBHelper(Context context) {
        // File login.db at schema version 4; raising the version needs a matching case in
        // onUpgrade.
        super(context, "login.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Fresh installs get every column at once, including user_id, avatar and
            // time_bindnotify, which older databases only receive through onUpgrade. A failure is
            // only printed, which leaves no table.
            db.execSQL("create table if not exists user_login_log("
                    + "id INTEGER primary key autoincrement," + "account TEXT," + "user_id INTEGER(64)," + "accountType INTEGER,"
                    + "token TEXT," + "avatar TEXT," + "time_bindnotify INTEGER(64),timelogin datetime" + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The cases fall through on purpose: a version-1 database runs all three ALTERs, version 2
        // runs the last two, and version 3 runs only the last. Each step has its own transaction,
        // so a failing ALTER (for example, the column already exists) is printed and the later
        // steps still run.
        switch (oldVersion) {
        case 1:
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE user_login_log ADD COLUMN user_id INTEGER(64)");
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        case 2:
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE user_login_log ADD COLUMN avatar TEXT");
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        case 3:
            db.beginTransaction();
            try {
                // Existing rows get -1, the same value recordLogin stores in new rows.
                db.execSQL("ALTER TABLE user_login_log ADD COLUMN time_bindnotify INTEGER(64) DEFAULT -1");
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

    }


    /**
     * Decides between update and insert by MeshowSetting's current user id, not by the account
     * argument. Returns true when a new row was inserted. Returns false when an existing row for
     * this user was updated or when account is null or empty. If a SQLiteException is thrown, it
     * returns the insert flag as it stood at that point.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean recordLogin(String account, String token, int accountType) {

        if ((account == null) || (account.equals(""))) {
            return false;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currDate = new Date();

            boolean insert = true;
            // -5 picks the group; every query in this class splits rows into accountType = -5 and
            // all others.
            boolean isAc = accountType == -5;
            Cursor cursor;

            try {

                SQLiteDatabase db = getWritableDatabase();

                if (isAc) {
                    cursor = db.query("user_login_log", new String[] { "id", "account", "user_id" }, "accountType = -5", null, null, null,
                            "timelogin desc", null);
                } else {
                    cursor = db.query("user_login_log", new String[] { "id", "account", "user_id" }, "accountType!= -5", null, null, null,
                            "timelogin desc", null);
                }
                
                // Holds the id of the last row visited; if the scan ends without a match, that is
                // the row with the oldest timelogin in the group.
                int id = 0;
                cursor.moveToFirst();
                // The scan stops at the first row whose user_id equals the current user. Example:
                // user ids 7, 3, 9 listed newest first, with current user 3: the scan stops on the
                // second row and insert becomes false.
                while (!cursor.isAfterLast()) {
                    long uid = cursor.getLong(2);
                    if (MeshowSetting.getInstance().getUserId() == uid) {
                        insert = false;
                        break;
                    }
                        id = cursor.getInt(0);
                        cursor.moveToNext();
                }
                // update or insert
                if (insert && cursor.getCount() > 4) {
                    // delete the earliest
                    String whereSEnd = "id" + " = " + "?";
                    // When the group already has five or more rows and this user is new, one row
                    // (the oldest one found by the scan) is removed before the insert. Example: 5
                    // rows, delete 1, insert 1, leaving 5.
                    db.delete("user_login_log", whereSEnd, new String[] { Integer.toString(id) });
                }
                if (insert) {

                    ContentValues insertValues = new ContentValues();
                    insertValues.put("account", account);
                    insertValues.put("accountType", accountType);
                    insertValues.put("token", token);
                    insertValues.put("timelogin", formatter.format(currDate));
                    // -1 means no bind notification yet, matching the column default added in
                    // onUpgrade.
                    insertValues.put("time_bindnotify", -1);
                    // The user id and avatar come from MeshowSetting, not from the arguments.
                    insertValues.put("user_id", MeshowSetting.getInstance().getUserId());
                    insertValues.put("avatar", MeshowSetting.getInstance().getUserAvatarUrl());

                    long result = db.insert("user_login_log", null, insertValues);

                    Log.logNetwork("db", "====" + "row = " + result);

                } else {
                    // 已经有了id用户则更新时间
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("timelogin", formatter.format(currDate));
                    updateValues.put("token", token);
                    updateValues.put("avatar", MeshowSetting.getInstance().getUserAvatarUrl());

                    // Matches every row with this user_id in either group, not only the row found
                    // by the scan.
                    int count = db.update("user_login_log", updateValues, "user_id = ?", new String[] { String.valueOf(MeshowSetting.getInstance().getUserId()) });
                    Log.logNetwork("db", "====" + "count = " + count);
                }

                cursor.close();
                // Releases the open taken by getWritableDatabase above, so the shared connection
                // can close once no other opener holds it.
                releaseDatabase(db);

                return insert;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            return insert;
        }
    }

    /**
     * Deletes, in one transaction, every row with this account in the chosen group. Returns true
     * when at least one row was removed, and false when none matched or the delete threw.
     */
    public boolean deleteLoginLog(String account, int accountType) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return false;
        }

        int count = 0;
        boolean isAc = accountType == -5;
        db.beginTransaction();
        try {
            if (isAc) {
                count = db.delete("user_login_log", "account=? and accountType = -5", new String[]{account});
            } else {
                count = db.delete("user_login_log", "account=? and accountType != -5", new String[]{account});
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        releaseDatabase(db);

        return count > 0;
    }

    /**
     * Returns up to five rows from the group, newest first, copying account into loginIp, avatar
     * into loginDevice and token into loginTime. The list is empty when nothing matches or the
     * query throws.
     */
    public ArrayList<LoginLog> getLoginLogs(int accountType) {
        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            database = db;
            
            ArrayList<LoginLog> logs = new ArrayList<LoginLog>();
            if (db == null) {
                return null;
            }
            String sql = "";

            boolean isAc = accountType == -5;
            if (isAc) {
                sql = "select * from user_login_log where accountType = -5 order by timelogin desc LIMIT 5";
            } else {
                sql = "select * from user_login_log where accountType != -5 order by timelogin desc LIMIT 5";
            }

            try {
                Cursor cursor = db.rawQuery(sql, null);
                boolean moveNext = cursor.moveToFirst();
                while (moveNext) {
                    LoginLog log = new LoginLog();
                    log.loginIp = getColumnString(cursor, "account");
                    log.loginDevice = getColumnString(cursor, "avatar");
                    log.loginTime = getColumnString(cursor, "token");
                    logs.add(log);
                    moveNext = cursor.moveToNext();
                }
                cursor.close();
                releaseDatabase(db);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return logs;
        }
    }

    /**
     * Gives 0 when no row has the current user id, and otherwise the time_bindnotify of the last
     * matching row read. It stays -1 if the query throws before any row is read.
     */
    public long getBindNotifyTime() {
        long time = -1;

        synchronized (lock) {
            SQLiteDatabase db = getReadableDatabase();
            database = db;
            if (db == null) {
                return time;
            }
            try {
                String str = "SELECT * FROM user_login_log WHERE user_id = ?";
                Cursor cursor = db.rawQuery(str, new String[] { String.valueOf(MeshowSetting.getInstance().getUserId()) });
                boolean moveNext = cursor.moveToFirst();
                if (!moveNext) {
                    // 没有记录时设置时间为0
                    time = 0;
                }

                // With one row per group for the same user, later rows overwrite earlier ones, so
                // the result is whichever row SQLite returns last.
                for (; moveNext; moveNext = cursor.moveToNext()) {
                    time = getColumnLong(cursor, "time_bindnotify");
                }

                cursor.close();
                releaseDatabase(db);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return time;
    }

    /**
     * Stamps the current user id on every row whose token equals the argument; a null or empty
     * token changes nothing.
     */
    public void updateUserIdByToken(String token) {
        try {
            if (token != null && !token.equalsIgnoreCase("")) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues updateValues = new ContentValues();
                updateValues.put("user_id", MeshowSetting.getInstance().getUserId());

                db.update("user_login_log", updateValues, "token = ?", new String[] { token });
                releaseDatabase(db);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current time in milliseconds to every row of the current user, in both groups.
     */
    public void updateBindNotifyTime() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues updateValues = new ContentValues();
            updateValues.put("time_bindnotify", System.currentTimeMillis());
            String whereSEnd = "user_id" + " = " + "?";

            int num = db.update("user_login_log", updateValues, whereSEnd, new String[] { Long.toString(MeshowSetting.getInstance().getUserId()) });
            Log.logNetwork("db", "==== updateBindNotifyTime == num = " + num);
            releaseDatabase(db);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the token on all rows of userId; a null or empty token is stored as "" instead. Both
     * branches release the open.
     */
    public void updateTokenByUserId(String token, long userId){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues updateValuesToken = new ContentValues();
            if (!TextUtils.isEmpty(token)) {
            	updateValuesToken.put("token", token);
            	String whereSEnd = "user_id" + " = " + "?";
            	int num = db.update("user_login_log", updateValuesToken, whereSEnd, new String[] { Long.toString(userId) });
            	Log.logNetwork("db", "==== updateResetPassWordUP == num = " + num);
            	releaseDatabase(db);	
            }else{
            	updateValuesToken.put("token", "");
            	String whereSEnd = "user_id" + " = " + "?";
            	int nullNum = db.update("user_login_log", updateValuesToken, whereSEnd, new String[] { Long.toString(userId) });
            	Log.logNetwork("db", "==== updateResetPassWordUP == nullNum = " + nullNum);
            	releaseDatabase(db);
            }
            
        } catch (SQLiteException e) {
        	e.printStackTrace();
        }
    }

    // 删除账号为掩码手机号的登录记录
    public void deleteSecretPhoneLogs() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The pattern matches accounts containing nine asterisks anywhere, limited to
            // accountType -4.
            String str = "account like ? and accountType = ?";
            int count = db.delete("user_login_log", str, new String[] { "%" + "*********" + "%", Integer.toString(-4) });
            releaseDatabase(db);
            Log.logNetwork("db", "==== deleteSecretPhone == count = " + count);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * opType selects the method that OperateDatabaseTask.execute calls; this overload fills
     * account and is meant for codes 1, 2 and 5.
     */
    public void submitOperation(String account, String token, int accountType, int opType) {
        taskThread.addTask(new OperateDatabaseTask(account, token, accountType, opType));
    }

    /**
     * Fills userId instead of account, as opType 3 needs.
     */
    public void submitOperation(long userId, String token, int accountType, int opType) {
        taskThread.addTask(new OperateDatabaseTask(userId, token, accountType, opType));
    }
    
    /**
     * Both overrides hand out the same writable connection: the first open after the count reaches
     * zero creates it through super.getWritableDatabase, and later opens reuse it.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = super.getWritableDatabase();
        }
        return database;
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = super.getWritableDatabase();
        }
        return database;
    }
    
    /**
     * Closes only when this release brings the count to zero; for example, two opens followed by
     * one release leave the connection open.
     */
    public void releaseDatabase(SQLiteDatabase db) {
        if (openCount.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * Carries the arguments of one queued operation; depending on the constructor, only account or
     * only userId is set.
     */
    class OperateDatabaseTask extends TaskThread.AbstractTask {

        private String account;

        private int accountType;
        
        private long userId;


        private int opType;

        private String token;

        public OperateDatabaseTask(String account, String token, int accountType, int opType) {
            this.accountType = accountType;
            this.account = account;
            this.opType = opType;
            this.token = token;
        }

        public OperateDatabaseTask(long userId, String token, int accountType, int opType) {
            this.accountType = accountType;
            this.userId = userId;
            this.opType = opType;
            this.token = token;
        }

        @Override
        public void execute() {
            synchronized (lock) {
                // Code 1 deletes, 2 records a login, 3 sets the token by user id, 4 sets the user
                // id by token and 5 deletes masked-phone rows; any other code does nothing.
                switch (opType) {
                case 1:
                    deleteLoginLog(account, accountType);
                    break;
                case 2:
                    recordLogin(account, token, accountType);
                    break;
                case 3:
                    updateTokenByUserId(token, userId);
                    break;
                case 4:
                    updateUserIdByToken(token);
                    break;
                case 5:
                    deleteSecretPhoneLogs();
                    break;
                }
            }
        }
    }

    protected long getColumnLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // -1 signals that the cursor has no such column.
        if (columnIndex < 0)
            return -1;

        return cursor.getLong(columnIndex);
    }

    protected String getColumnString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // null signals that the cursor has no such column.
        if (columnIndex < 0)
            return null;

        return cursor.getString(columnIndex);
    }
}
