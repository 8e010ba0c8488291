/*
 * Abstract base for a SQLCipher-backed message store. Subclasses supply table creation, querying,
 * updating and deleting. The inner task classes wrap those operations for a TaskThread, run each
 * one while holding the shared lock, and then report the result to a listener callback. onUpgrade
 * moves the schema forward one version at a time by falling through its switch cases.
 */
package com.galmeto.kkcommon.main.message;

import android.content.ContentValues;
import android.content.Context;

import com.galmeto.kkbasedb.BaseSQLiteOpenHelper;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.AbstractMsg;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.TaskThread;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class MessageDatabase extends BaseSQLiteOpenHelper {

    private static final String TAG = "MessageDatabase";

    /**
     * Worker thread that runs the task classes below; release stops it and clears it.
     */
    protected TaskThread taskThread;

    private Context context;

    /**
     * Every task synchronizes on this object so database work is serialized. It is not assigned in
     * this class, so a subclass must set it before any task runs, or the synchronized blocks throw
     * NullPointerException.
     */
    protected Object lock;
    
    /**
     * Table whose read_flag column MessageRefreshReadFlagTask updates.
     */
    protected String tableName;
    
    protected MessageDatabase() {
        super(null,null,null,0);
    }
    
    public void release() {
        if (null != taskThread) {
            taskThread.stopThread();
            // Clearing the field means a second release call skips stopThread.
            taskThread = null;
        }
        context = null;
        close();
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.logInfo(TAG, "onCreate " +  db);
        createTables(db);
    }

    protected abstract void createTables(SQLiteDatabase db);

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.logDebug(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // steps upward one version at a time; oldVersion keeps the starting version
        int version = oldVersion;
        // Cases fall through so each step from oldVersion upward runs in order, stopping once
        // version reaches newVersion. For example, old 2 and new 4 adds the target column (version
        // 3), then group_id (version 4), then breaks.
        switch (version) {
            case 1:
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE msg_secretary ADD COLUMN " + "sex" + " INTEGER");
                    db.setTransactionSuccessful();
                } catch (Throwable t) {
                    Log.logWarning(TAG, t.getMessage());
                    t.printStackTrace();
                } finally {
                     db.endTransaction();
                }
                version++;
                if (version == newVersion)
                    break;
            case 2:
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE msg_dynamic ADD COLUMN " + "target" + " INTEGER(64)");
                    db.setTransactionSuccessful();
                } catch (Throwable t) {
                    Log.logWarning(TAG, t.getMessage());
                    t.printStackTrace();
                } finally {
                     db.endTransaction();
                }
                version++;
                if (version == newVersion)
                    break;
            case 3:
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE message_sheet ADD COLUMN " + "group_id" + " INTEGER(64)");
                    db.setTransactionSuccessful();
                } catch (Throwable t) {
                    Log.logWarning(TAG, t.getMessage());
                    t.printStackTrace();
                } finally {
                     db.endTransaction();
                }
                version++;
                if (version == newVersion)
                    break;
            // Version 4 needs no schema change, so this case only counts past it.
            case 4:
                version++;
                if (version == newVersion)
                    break;
            case 5:
                // Reaching version 5 always ends in this subclass hook, whatever newVersion is.
                onVersion5UpdateToVersion6(db, oldVersion, newVersion);
                break;
        }

        Log.logInfo(TAG, "onUpgrade ok");
    }

    protected void onVersion5UpdateToVersion6(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public interface MessageGetListener {
        public void onLoaded(ArrayList<AbstractMsg> list);
    }
    
    /**
     * Loads up to count messages between startTime and endTime and passes them to the listener.
     */
    public class MessageLoadTask extends TaskThread.AbstractTask {

        private long startTime, endTime;
        private int count;
        private MessageGetListener listener;
        private boolean cancelled;
        MessageDatabase owner;

        @Override
        public void execute() {
            if (this.cancelled)
                return;
            ArrayList<AbstractMsg> msgs;
            Log.logNetwork("hsw","get msg info time = " + endTime);
            synchronized (lock) {
                msgs = queryMsgs(startTime, endTime, count);
            }
            // Checking cancelled again after the query suppresses the callback for a task
            // cancelled while the query ran.
            if (this.cancelled)
                return;

            if (null != this.listener) {
                this.listener.onLoaded(msgs);
            }
        }
    }
    
    protected abstract ArrayList<AbstractMsg> queryMsgs(long origin, long until, int endNum);
        
    /**
     * Writes a batch of messages through updateMsgs and reports success together with the same
     * list.
     */
    class MessageUpdateTask extends TaskThread.AbstractTask {        
        private ArrayList<AbstractMsg> msgs;
        private MessageUpdateListener listener;   
        MessageDatabase owner;
        
        @Override
        public void execute() {
            boolean ok;
            synchronized (lock) {
                ok = updateMsgs(msgs);
            }
            if (null != this.listener)
                this.listener.onUpdated(ok, msgs);      
            // The list is cleared after the callback, so a listener that keeps the messages must
            // copy them first.
            msgs.clear();
       }       
    }   
    
    protected abstract boolean updateMsgs(ArrayList<AbstractMsg> msgs);
    
    public interface MessageUpdateListener {
        public void onUpdated(boolean ret, ArrayList<AbstractMsg> msg);
    }

    public interface MessageDeleteListener {
        public void onDeleted(boolean ret);
    }
    
    /**
     * Removes every message for userId through deleteAll and reports whether it succeeded.
     */
    class MessageDeleteAllTask extends TaskThread.AbstractTask {
        
        private long userId;
        private MessageDeleteListener listener;      
        MessageDatabase owner;
        
        @Override
        public void execute() {
            boolean ok;
            synchronized (lock) {
                ok = deleteAll(this.userId);
            }
            if (null != this.listener)
                this.listener.onDeleted(ok);        
        }       
    }   

    /**
     * Marks all unread rows of the current user in tableName as read, in a single transaction.
     */
    class MessageRefreshReadFlagTask extends TaskThread.AbstractTask {
        MessageDatabase owner;

        @Override
        public void execute() {
            synchronized (lock) {
                SQLiteDatabase db = openWritableDb();
                if (null != db) {
                    db.beginTransaction();
                    try {
                        // mark as read
                        ContentValues values = new ContentValues();
                        values.put("read_flag", 1);
                        // Matches rows with account_userid equal to the current user's id and
                        // read_flag 0; both values are bound as strings.
                        db.update(tableName, values,
                                "account_userid" + "=?"
                                        + " and " + "read_flag" + "=?",
                                new String[] {
                                        String.valueOf(CommonSetting.getInstance().getUserId()),
                                        String.valueOf(0) });
                        db.setTransactionSuccessful();
                    }catch (SQLException e){
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                    // Runs after the transaction has ended, whether the update committed or rolled
                    // back.
                    onDatabaseOpened(db);
                }
            }
        }
    }

    protected abstract boolean deleteAll(long userId);

    /**
     * Deletes messages in the range from startMsgId to endMsgId through deleteByMsgId and reports
     * the result.
     */
    class MessageDeleteByMsgIdTask extends TaskThread.AbstractTask {

        private long startMsgId;
        private long endMsgId;
        private MessageDeleteListener listener;
        MessageDatabase owner;

        @Override
        public void execute() {
            boolean ok;
            synchronized (lock) {
                ok = deleteByMsgId(startMsgId, endMsgId);
            }
            if (null != this.listener)
                this.listener.onDeleted(ok);
        }
    }

    protected abstract boolean deleteByMsgId(long startMsgId, long endMsgId);

    /**
     * Returns -1 when the cursor has no column by that name, which cannot be told apart from a
     * stored -1.
     */
    protected int getIntColumn(Cursor c, String columnName){
        int idx = c.getColumnIndex(columnName);
        return idx < 0 ? -1 : c.getInt(idx);
    }

    /**
     * Same rule as getIntColumn: -1 when the column is absent.
     */
    protected long getLongColumn(Cursor c, String columnName){
        int idx = c.getColumnIndex(columnName);
        return idx < 0 ? -1 : c.getLong(idx);
    }

    /**
     * Returns null when the column is absent, and also whatever getString yields for a stored SQL
     * NULL.
     */
    protected String getStringColumn(Cursor c, String columnName){
        int idx = c.getColumnIndex(columnName);
        return idx < 0 ? null : c.getString(idx);
    }
}
