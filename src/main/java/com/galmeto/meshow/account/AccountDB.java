/*
 * Keeps a small SQLCipher table of accounts that have logged in, opened as "account_cipher" by
 * default. The public save, update and delete calls hand their work to KKThreadPool and return at
 * once. The save and name/sex workers hold the AccountDB class lock, open the writable database
 * and call onDatabaseOpened when done. Saving updates the row for an existing userId, or else
 * inserts a new one and first trims the oldest row once ten are stored. getAllAccounts reads rows
 * synchronously, newest first, and the nested Account class converts between its fields and the
 * table columns.
 */
package com.galmeto.meshow.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasedb.BaseSQLiteOpenHelper;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.db.ContentValuesBuilder;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/*
 * 账号持久化
 */


public class AccountDB extends BaseSQLiteOpenHelper {
    /**
     * Log tag used by onCreate, taken from ConfigMapDatabase's simple name rather than this
     * class's.
     */
    private final static String logTag = ConfigMapDatabase.class.getSimpleName();

    public AccountDB() {
        // Default instance: application context, database file "account_cipher", default cursor
        // factory and schema version 1.
        this(KKCommonApplication.getInstance(), "account_cipher", null, 1);
    }

    public AccountDB(Context context, String filePath, SQLiteDatabase.CursorFactory factory, int version) {
                super(context, filePath, factory, version);
    }

    /**
     * 持久化一个账号
     */
    public void saveAccount(final Account account) {
        // Accounts are not stored in pre-release builds while the shared-preference flag "isTiyan"
        // is true; other builds always save.
        if (ReleaseConfig.isPreRelease) {
            //体验模式不存
            if (KKSpUtil.getSp().getBoolean("isTiyan", false)) {
                return;
            }
        }
        // Runs on the pool, so the caller gets no result and any failure is only printed by
        // upsertAccount.
        KKThreadPool.getInstance().execute(() -> upsertAccount(account));
    }

    /**
     * Inserts or updates one account inside a transaction; if the transaction is never marked
     * successful, endTransaction in the finally block rolls it back.
     */
    private void upsertAccount(Account item) {

        SQLiteDatabase db = null;
        Cursor c = null;
        Cursor cursor = null;
        // The class-level lock keeps concurrent upserts and name/sex updates from interleaving
        // their lookup, count, delete and insert steps.
        synchronized (AccountDB.class) {
            try {
                db = openWritableDb();
                if(db != null && db.isOpen()) {
                    // Binds the id twice so a row matches whether its userId was stored as an
                    // integer or as text.
                    c = db.rawQuery("select * from account where userId =cast(? as integer) or userId =? ", new String[] { String.valueOf(item.userId), String.valueOf(item.userId)});
                    db.beginTransaction();
                    // For an existing row the update values leave out userId and timestamp, so the
                    // account keeps its place in the timestamp order and empty text fields do not
                    // wipe stored ones.
                    if(c.moveToFirst()) {
                        db.update("account", item.toContentValues(true),"userId=cast(? as integer) or userId=?", new String[]{String.valueOf(item.userId), String.valueOf(item.userId)});
                    }else {
                        cursor = db.rawQuery("select count(*) from account", null);
                        if(cursor.moveToFirst()) {
                            int count = cursor.getInt(0);
                            // Example: with ten rows stored and a new userId, the row with the
                            // smallest timestamp is deleted before the insert, leaving ten; with
                            // nine, nothing is deleted and the table grows to ten. Every row
                            // sharing that smallest timestamp is removed.
                            if (count >= 10) { //最多只保留10个账号，超出时删除最早的一条
                                db.execSQL("delete from account where timestamp in(select timestamp from account order by timestamp asc limit 1)");
                            }
                        }
                        logAllAccounts(db);
                        // "id" is the null-column hack; the insert values also carry userId and a
                        // fresh timestamp, and a failed insert returns -1.
                        long id = db.insert("account", "id", item.toContentValues(false));
                        Log.d("hsw", "key value map saved " + id);
                    }
                    db.setTransactionSuccessful();
                } else {
                    // Returning here still runs the finally block but skips the closing log and
                    // onDatabaseOpened.
                    return;
                }
            } catch (Exception e) {
                // Exceptions are only printed; because setTransactionSuccessful was skipped,
                // endTransaction below rolls the work back.
                e.printStackTrace();
            } finally {
                try {
                    // Ends the transaction only if one is still open, then closes both cursors;
                    // errors during this cleanup are ignored.
                    KKNullCheck.of(db).filter(SQLiteDatabase::inTransaction).ifPresent(SQLiteDatabase::endTransaction);
                    KKNullCheck.ifNotNull(c,Cursor::close);
                    KKNullCheck.ifNotNull(cursor,Cursor::close);
                } catch (Exception e) {
                }
            }
            // Also runs after a caught exception, when db may be null if opening failed;
            // logAllAccounts returns early for null.
            logAllAccounts(db);
            onDatabaseOpened(db);
        }

    }

    /**
     * 更新账号名称和性别，按账号id匹配
     */
    public void updateUserNameAndSexAsync (long userId,String nicknameDelete,int sex) {
        // Arguments are reordered for the private method; the work runs on the pool and the caller
        // learns nothing of the outcome.
        KKThreadPool.getInstance().execute(() -> updateUserNameAndSex(nicknameDelete, sex, userId));
    }

    /**
     * 更新账号名称和性别，按账号id匹配
     */
    private void updateUserNameAndSex(String nicknameDelete,int sex,long userId) {
        SQLiteDatabase db = null;
        synchronized (AccountDB.class) {
            try {
                db = openWritableDb();
                if (db != null && db.isOpen()) {
                    ContentValues values = new ContentValues();
                    // Unlike toContentValues, the nickname is written as given, so a null value
                    // stores NULL and an empty one stores an empty string.
                    values.put("userName", nicknameDelete);
                    values.put("sex", sex);
                    // Matches userId both as an integer and as text, because the untyped userId
                    // column has no affinity to convert the bound text.
                    db.update("account", values,"userId=cast(? as integer) or userId=?", new String[]{userId+"", userId+""});
                } else {
                    return;
                }
            } catch (Exception e) {

            }
            // Reached after a swallowed exception too, but not after the early return for a closed
            // database.
            onDatabaseOpened(db);
        }
    }


    /**
     * 删除账号，主动创建异步线程去执行，不考虑是否成功
     */
    public void deleteAccountAsync(long userId) {
        // Fire-and-forget on the pool; the caller never learns whether a row was removed.
        KKThreadPool.getInstance().execute(() -> deleteAccount(userId));
    }

    /**
     * 删除本地的历史账户内容，不考虑是否删除失败
     */
    private void deleteAccount(long userId) {
        SQLiteDatabase db = openWritableDb();
        if(db != null && db.isOpen()) {
            StringBuilder sql = new StringBuilder();
            sql.append("delete from ");
            sql.append("account");
            sql.append(" where ");
            sql.append(" userId ");
            sql.append(" =");
            // The long is appended directly, so the statement holds only digits and an optional
            // minus sign; for 42 it reads "userId =42 or userId='42'", matching both storage
            // forms.
            sql.append(userId);
            sql.append(" or ");
            sql.append("userId");
            sql.append("=");
            sql.append("'" + userId + "'");
            db.execSQL(sql.toString());
            onDatabaseOpened(db);
        }
    }

    /**
     * Debug dump of every row to the "hsw" tag, called inside the upsert transaction and again
     * after it.
     */
    private void logAllAccounts(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) return;
        if (sqLiteDatabase.isOpen()) {
            Cursor cursor = sqLiteDatabase.rawQuery("select * from account",null);
            Log.d("hsw", "account infos============================");
            if(cursor.moveToFirst()){
                do{
                    // Reads columns by position, in the order onCreate declares them: id first,
                    // then userId, loginType, avatar and so on.
                    Log.d("hsw", "account infos="+cursor.getString(0)+"\t"+cursor.getString(1)+"\t"+cursor.getString(2)+"\t"+cursor.getString(3)+"\t"+cursor.getString(4)+"\t"+cursor.getString(5)+"\t"+cursor.getString(6)+"\t"+cursor.getString(7)+"\t"+cursor.getString(8)+"\t"+cursor.getString(9)+"\t"+cursor.getString(11));
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
    }


    /**
     * getAllAccounts 从本地数据库查询所有账号
     *
     * @return ArrayList
     */
    public ArrayList<Account> getAllAccounts() {
        // Opens through the base helper's getDatabase rather than openWritableDb.
        SQLiteDatabase db = getDatabase();
        // Returns null, not an empty list, when the database is unavailable; an empty table gives
        // an empty list.
        if (db != null && db.isOpen()) {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ");
            sql.append("account");
            sql.append(" order by ");
            sql.append("timestamp");
            // Newest accounts first, since inserts stamp the current time and updates keep the old
            // stamp.
            sql.append(" desc");
            net.sqlcipher.Cursor c = db.rawQuery(sql.toString(), null);
            ArrayList<Account> list = new ArrayList<>();
            // A failure while reading rows is ignored, so the list may hold only the rows read
            // before it.
            try {
                if (c.moveToFirst()) {
                    do {
                        Account item = new Account();
                        item.readFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            } catch (Exception e) { }
            finally {
                c.close();
            }
            onDatabaseOpened(db);
            return list;
        } else return null;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Schema: id is the INTEGER PRIMARY KEY, userId is unique with no declared type, and the
        // other columns are untyped as well; sessionId is kept in param1.
        try {
            StringBuilder sql = new StringBuilder();
            db.beginTransaction();
            sql.append(" create table ");
            sql.append("account");
            sql.append("(");
            sql.append("id" + "  INTEGER PRIMARY KEY,");
            sql.append("userId");
            sql.append(" unique,");

            sql.append("loginType");
            sql.append(",");
            sql.append("avatar");
            sql.append(",");
            sql.append("userName");
            sql.append(",");
            sql.append("phoneNum");
            sql.append(",");
            sql.append("sex");
            sql.append(",");
            sql.append("up");
            sql.append(",");
            sql.append("uuid");
            sql.append(",");
            sql.append("unionid");
            sql.append(",");
            sql.append("param1");
            sql.append(",");
            sql.append("param2");
            sql.append(",");
            sql.append("timestamp");
            sql.append(");");
            db.execSQL(sql.toString());
            Log.d(logTag, "sql =" + sql.toString());
            db.execSQL("create index if not exists idx_account on account(userId)");
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            // Only SQLCipher's SQLException is caught; the transaction was not marked successful,
            // so the finally block rolls back any partial schema.
            Log.d(logTag, "sql = error =" + ex.toString());
        } finally {
            try {
                if(db != null && db.inTransaction()) db.endTransaction();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * No migration steps run when the version changes; the default constructor opens version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * In-memory form of one account row; field names match columns except phoneNumber (phoneNum)
     * and sessionId (param1).
     */
    public static class Account {
        public int loginType;
        public long userId;
        public String userName;
        public String phoneNumber;
        public int sex;
        public String up;
        public String uuid;
        public String unionid;
        public String sessionId;
        public String avatar;
        /**
         * Package-private; set by toContentValues on insert and by readFromCursor.
         */
        long timestamp;

        /**
         * Looks the column up by name, so reads do not depend on the column order of the query.
         */
        public int getIntColumn(net.sqlcipher.Cursor cursor, String columnName) {
            int index = cursor.getColumnIndex(columnName);
            return cursor.getInt(index);
        }

        @Override
        public String toString() {
            return "Account{" +
                    "loginType=" + loginType +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", sex=" + sex +
                    ", up='" + up + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", unionid='" + unionid + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", timestamp=" + timestamp +
                    '}';
        }

        public String getStringColumn(net.sqlcipher.Cursor cursor, String columnName) {
            int index = cursor.getColumnIndex(columnName);
            return cursor.getString(index);
        }

        public long getLongColumn(net.sqlcipher.Cursor cursor, String columnName) {
            int index = cursor.getColumnIndex(columnName);
            return cursor.getLong(index);
        }

        /**
         * With isUpdate false it builds insert values, adding userId and a fresh timestamp that is
         * also stored in this.timestamp; with true both are left out so an update cannot change
         * them. Null or empty text fields are skipped, while loginType and sex are always written,
         * so a zero sex overwrites a stored one.
         */
        public ContentValues toContentValues(boolean isUpdate) {
            ContentValuesBuilder values = new ContentValuesBuilder();
            if (!isUpdate) {
                values.put("userId", this.userId);
            }
            values.put("loginType", this.loginType);
            if (!TextUtils.isEmpty(userName))
                values.put("userName", userName);

            if (!TextUtils.isEmpty(phoneNumber))
                values.put("phoneNum", phoneNumber);
            values.put("sex", this.sex);

            if (!TextUtils.isEmpty(up))
                values.put("up", this.up);

            if (!TextUtils.isEmpty(uuid))
                values.put("uuid", this.uuid);
            if (!TextUtils.isEmpty(unionid))
                values.put("unionid", this.unionid);
            if (!TextUtils.isEmpty(sessionId))
                values.put("param1", this.sessionId);

            if (!isUpdate) {
                this.timestamp = System.currentTimeMillis();
                values.put("timestamp", this.timestamp);
            }
            if (!TextUtils.isEmpty(avatar))
                values.put("avatar", this.avatar);
            return values.getValues();
        }

        /**
         * Reads by column name, so it expects a cursor over full account rows, such as the select
         * * in getAllAccounts.
         */
        public void readFromCursor(net.sqlcipher.Cursor cursor) {
            this.loginType = getIntColumn(cursor, "loginType");
            this.userId = getLongColumn(cursor, "userId");
            this.userName = getStringColumn(cursor, "userName");
            this.phoneNumber = getStringColumn(cursor, "phoneNum");
            this.sex = getIntColumn(cursor, "sex");
            this.up = getStringColumn(cursor, "up");
            this.uuid = getStringColumn(cursor, "uuid");
            this.unionid = getStringColumn(cursor, "unionid");
            this.avatar = getStringColumn(cursor, "avatar");
            this.timestamp = getLongColumn(cursor, "timestamp");
            this.sessionId = getStringColumn(cursor, "param1");
        }
    }


}
