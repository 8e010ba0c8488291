/*
 * Keeps per-user action scores in one SQLCipher table, user_action_sta, where each row is keyed by
 * group id, user id, action and a tag string, and holds a default score, a running score, a
 * last_action marker and a timestamp. getInstance hands out one shared helper, and the nested
 * runnables and applyRule's background task lock on the class object so their reads and writes do
 * not interleave. The plus and minus runnables change one row by one step and create it through
 * recordAction when it is missing, while applyRule decays the scores of all users for a group and
 * action. rule.maxCount picks the gating window: 3 for days via dayStart, 2 for hours via
 * hourStart, any other value for none.
 */
package com.galmeto.kkcommon.userstatistics;

import android.database.Cursor;

import com.galmeto.kkbasedb.BaseSQLiteOpenHelper;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.db.ContentValuesBuilder;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

/**
 * 用户数据埋点统计
 */
public class UserActionStatisticsDatabase extends BaseSQLiteOpenHelper {
    private static final String TAG = UserActionStatisticsDatabase.class.getSimpleName();
    /**
     * Set lazily by getInstance to the holder's single object; closeInstance closes it but leaves
     * the reference set, so later getInstance calls return that same helper.
     */
    static UserActionStatisticsDatabase instance;
    /**
     * One hour in milliseconds, 3,600,000; an instance field, so the nested runnables read it
     * through their owner reference.
     */
    long hourMillis = 60 * 60 * 1000L;
    /**
     * One day in milliseconds, 86,400,000; the window unit when rule.maxCount is 3.
     */
    long dayMillis = 60 * 60 * 24 * 1000L;

    public UserActionStatisticsDatabase() {
        super(KKCommonApplication.getInstance(), "user_action_statistics_cipher", null, DATABASE_VERSION);

    }

    public static UserActionStatisticsDatabase getInstance() {

        // Concurrent first calls may both assign here, but both store the same Builder.INSTANCE,
        // since the JVM initializes the holder class once.
        if (instance == null) {
            instance = Builder.INSTANCE;
        }
        return instance;
    }

    public static void closeInstance() {
        // Only closes the helper; the reference stays in instance.
        if (instance != null)
            instance.close();
    }

    /**
     * Holder class: its static field is created the first time getInstance touches Builder, not
     * when the outer class loads.
     */
    static class Builder {
        static UserActionStatisticsDatabase INSTANCE = new UserActionStatisticsDatabase();
    }

    /**
     * @param userId        用户唯一id
     * @param groupId       用户行为组id
     * @param userAction    用户行为
     * @param tag1          用户行为标签
     * @param defaultScore  默认用户行为分
     * @param score         计算用户行为分
     */
    final void recordAction(long userId, int groupId, int userAction, String tag1, int defaultScore, int score) {
        // Looks up the row for the four keys. If it exists, only default_score and timestamp are
        // refreshed, and only when default_score differs, so score and last_action survive. If it
        // is missing, a new row is inserted with the given scores. The do-while(false) lets break
        // skip the insert. It returns early, without onDatabaseOpened, when openWritableDb yields
        // null. It takes no lock of its own; the plus and minus runnables call it while holding
        // the class lock.
        SQLiteDatabase db = null;
        do {
            db = openWritableDb();
            if (null == db) return;

            try {
                Cursor c = db.rawQuery("select * from user_action_sta where group_id=? and user_id=? and user_action=? and tag1=?",
                        new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag1});
                final boolean isFirstRecord = !c.moveToFirst();
                if (!isFirstRecord) {
                    // Example: stored default_score 5 and defaultScore 5 writes nothing;
                    // defaultScore 8 sets default_score to 8 and timestamp to now, with score
                    // untouched.
                    if (defaultScore != c.getInt(c.getColumnIndex("default_score"))) {
                        db.beginTransaction();
                        try {
                            ContentValuesBuilder vp = new ContentValuesBuilder();
                            vp.put("default_score", defaultScore);
                            vp.put("timestamp", System.currentTimeMillis());
                            db.update("user_action_sta", vp.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                    new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag1});
                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                            Log.logNetwork("hsw", "sql error=" + ex.toString());
                        } finally {
                            try {
                                // If setTransactionSuccessful was not reached, ending the
                                // transaction discards the update.
                                if (null != db && db.inTransaction()) db.endTransaction();
                            } catch (Exception ex) {
                            }
                        }
                    }
                    // Closed here because break skips the finally of the insert block below.
                    c.close();
                    break;
                }
                // Only the first-record path reaches this point; the insert gets its own
                // transaction.
                db.beginTransaction();
                try {
                    ContentValuesBuilder v = new ContentValuesBuilder();
                    v.put("group_id", groupId);
                    v.put("user_action", userAction);
                    v.put("user_id", userId);
                    v.put("default_score", defaultScore);
                    v.put("score", score);
                    v.put("tag1", tag1);
                    // Example: PlusScoreRunnable passes score 1, so its new rows start at 1 with
                    // last_action 1; MinusScoreRunnable passes 0 and gets score 0 with last_action
                    // 0.
                    if (score == 1) {
                        v.put("last_action", 1);
                    } else {
                        v.put("last_action", 0);
                    }
                    v.put("timestamp", System.currentTimeMillis());
                    // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert.
                    db.insert("user_action_sta", "id", v.getValues());
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.logNetwork("hsw", "sql error=" + e.toString());
                } finally {
                    try {
                        // Closes the lookup cursor on the insert path, whether the insert
                        // succeeded or threw.
                        c.close();
                        if (null != db && db.inTransaction()) db.endTransaction();
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }
        } while (false);

        // Runs after the do-while on both the found path and the inserted path, with the db from
        // openWritableDb.
        onDatabaseOpened(db);
    }

    /**
     * onUpgrade acts only when the old version passed to it is 1.
     */
    public static final int DATABASE_VERSION = 2;

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column except id is declared without a type, which SQLite accepts. The table and
        // its index are created in one transaction, so a SQLException on either is logged and
        // neither statement is committed.
        try {
            StringBuilder builder = new StringBuilder();
            db.beginTransaction();
            builder.append(" create table ").append("user_action_sta").append("(");
            builder.append("id  ").append("INTEGER PRIMARY KEY").append(",");
            builder.append("user_id").append(",");
            builder.append("group_id").append(",");
            builder.append("tag1").append(",");
            builder.append("default_score").append(",");
            builder.append("score").append(",");
            builder.append("user_action").append(",");
            builder.append("last_action").append(",");
            builder.append("timestamp");
            builder.append(");");
            db.execSQL(builder.toString());
            Log.logNetwork(TAG, "sql =" + builder.toString());
            // Covers the four columns that the single-row lookups and updates filter on by
            // equality; their order in the WHERE clauses does not matter for that.
            db.execSQL("create index if not exists idx_user_action_sta on user_action_sta(user_id,group_id,tag1,user_action)");
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.logNetwork(TAG, "sql = error =" + ex.toString());
        } finally {
            try {
                // Ends the transaction on both paths; without setTransactionSuccessful the create
                // statements are rolled back.
                if (null != db && db.inTransaction())
                    db.endTransaction();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.logNetwork("hsw", "dblog- " + oldVersion + "," + newVersion);
        // Only an upgrade from version 1 is handled; any other old version changes nothing. The
        // where 1=2 query returns no rows but still exposes the column names, so getColumnIndex is
        // -1 only when last_action is absent, and the ALTER runs at most once.
        if (oldVersion == 1) {
            Cursor c = db
                    .rawQuery("select * from user_action_sta where 1=2", null);
            if (c.getColumnIndex("last_action") == -1) {
                // The added column has no type, as in onCreate; existing rows hold null for
                // last_action.
                db.execSQL("alter table user_action_sta add last_action");
            }
            c.close();
        }
    }

    /**
     * Queues a task on KKThreadPool, so the call returns at once and the decay runs later under
     * the class lock. The task reads every row for the group and action, newest timestamp first,
     * and lowers each non-zero score: by whole elapsed windows when maxCount is 3 (days) or 2
     * (hours), otherwise by exactly one. All updates share one transaction, so any exception drops
     * the whole pass. Each update is keyed by the row's own user and tag.
     */
    public void applyRule(final int groupId, final int userAction, final Rule rule) {
        KKThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                synchronized (UserActionStatisticsDatabase.class) {
                    SQLiteDatabase db = openWritableDb();
                    if (null != db) {
                        try {
                            cursor = db.rawQuery("select * from user_action_sta where group_id=? and user_action=? order by timestamp desc",
                                    new String[]{String.valueOf(groupId), String.valueOf(userAction)});
                            db.beginTransaction();
                            while (cursor.moveToNext()) {
                                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                                int score = cursor.getInt(cursor.getColumnIndex("score"));
                                String tag = cursor.getString(cursor.getColumnIndex("tag1"));
                                long user_id = cursor.getLong(cursor.getColumnIndex("user_id"));
                                // Rows at zero are never written by the decay.
                                if (score == 0) {
                                    continue;
                                }
                                if (rule.maxCount == 3) {
                                    final long currentTS = System.currentTimeMillis();
                                    // Example with interval 1: the stored timestamp's day started
                                    // 3.5 days ago, so currentDayStart is 3.5 days; dayCount =
                                    // (3.5 - 1) days / 1 day + 1 = 2 + 1 = 3 by integer division,
                                    // so score 5 becomes 2 and score 2 is clamped to 0.
                                    long currentDayStart = currentTS - dayStart(timestamp);
                                    if (currentDayStart >= (dayMillis * rule.interval)) {
                                        long dayCount = (currentDayStart - (dayMillis * rule.interval)) / (dayMillis) + 1;
                                        // The new timestamp is interval - 1 days before now; with
                                        // interval 1 it is now, so another decay waits until a
                                        // full day has passed since the start of today.
                                        long dayStart = currentTS - (dayMillis * (rule.interval - 1));
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        long value = score - dayCount;
                                        if (value <= 0) {
                                            value = 0;
                                        }
                                        v.put("score", value);
                                        v.put("timestamp", dayStart);
                                        // last_action 2 marks a decay; since it is not 1,
                                        // PlusScoreRunnable's window check no longer blocks the
                                        // next plus for this row.
                                        v.put("last_action", 2);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(user_id), String.valueOf(userAction), tag});
                                    }
                                } else if (rule.maxCount == 2) {

                                    final long currentTS = System.currentTimeMillis();
                                    // Example with interval 2: the stored hour started 5 hours
                                    // ago, so hourCount = (5h - 2h) / 1h + 1 = 4, score 6 becomes
                                    // 2, and the timestamp moves to one hour before now.
                                    long currentHourStart = currentTS - hourStart(timestamp);
                                    if (currentHourStart >= (hourMillis * rule.interval)) {
                                        long hourCount = (currentHourStart - (hourMillis * rule.interval)) / (hourMillis) + 1;
                                        long hourStart = currentTS - (hourMillis * (rule.interval - 1));
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        long value = score - hourCount;
                                        if (value <= 0) {
                                            value = 0;
                                        }
                                        v.put("score", value);
                                        v.put("timestamp", hourStart);
                                        v.put("last_action", 2);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(user_id), String.valueOf(userAction), tag});
                                    }
                                } else {

                                    // With no window the score falls by one on every pass, and
                                    // timestamp and last_action keep their values.
                                    ContentValuesBuilder v = new ContentValuesBuilder();
                                    long value = score - 1;
                                    v.put("score", value);
                                    db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                            new String[]{String.valueOf(groupId), String.valueOf(user_id), String.valueOf(userAction), tag});
                                }
                            }
                            // Reached only when the loop finished without an exception; the empty
                            // catch leaves it unset, so endTransaction rolls back every update of
                            // this pass.
                            db.setTransactionSuccessful();
                        } catch (Exception ex) {
                        } finally {
                            if (null != cursor) {
                                cursor.close();
                            }
                            try {
                                if (null != db && db.inTransaction()) db.endTransaction();
                            } catch (Exception ex) {
                            }
                        }
                        // Runs only when openWritableDb returned a database, after the cursor is
                        // closed and the transaction ended.
                        onDatabaseOpened(db);
                    }
                }
            }
        });

    }

    // 按天取整后再减去 8 小时
    public long dayStart(long ts) {
        // Shifts by 8 hours, rounds down to a whole day, then subtracts 8 hours again. Example:
        // ts = 1.5 days gives 86,400,000 - 28,800,000 = 57,600,000.
        long shifted = ts + 8 * hourMillis;
        // Day boundaries fall where ts + 8 hours is a whole multiple of a day, which is midnight
        // at UTC+8, and for non-negative ts the result is never later than ts.
        return (shifted - (shifted % dayMillis)) - 8 * hourMillis;
    }

    // 按小时取整
    public long hourStart(long ts) {
        // Example: ts = 5,400,000 (1.5 hours) gives 5,400,000 - 1,800,000 = 3,600,000; unlike
        // dayStart, there is no offset.
        return ts - ts % hourMillis;
    }

    /**
     * Makes sure one row exists per tag in tagScores for the user, group and action. Missing tags
     * get a row with score 0, a null last_action and the map's value as default_score; existing
     * rows only get default_score and timestamp refreshed when it differs. All tags share one
     * transaction, so a failure on any tag leaves none of the changes. The caller assigns the
     * fields before run.
     */
    static class EnsureTagRowsRunnable implements Runnable {
        /**
         * Raw map from tag String to Integer default score; the casts in run depend on those
         * types.
         */
        Map tagScores;
        UserActionStatisticsDatabase owner;
        int groupId;
        long userId;
        int userAction;

        @Override
        public void run() {
            synchronized (UserActionStatisticsDatabase.class) {
                final Iterator tags = tagScores.keySet().iterator();
                SQLiteDatabase db = null;
                db = owner.openWritableDb();
                try {
                    db.beginTransaction();
                    while (tags.hasNext()) {
                        String tag = (String) tags.next();
                        // Unboxing a null value or casting a non-Integer throws, and the outer
                        // catch turns that into a rolled-back batch.
                        int defaultScore = (Integer) tagScores.get(tag);
                        Cursor c = db.rawQuery("select * from user_action_sta where group_id=? and user_id=? and user_action=? and tag1=?",
                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                        try {
                            if (!c.moveToFirst()) {
                                ContentValuesBuilder v = new ContentValuesBuilder();
                                v.put("group_id", groupId);
                                v.put("user_action", userAction);
                                v.put("user_id", userId);
                                v.put("default_score", defaultScore);
                                v.put("score", 0);
                                v.put("tag1", tag);
                                v.put("timestamp", System.currentTimeMillis());
                                db.insert("user_action_sta", "id", v.getValues());
                            } else {
                                if (defaultScore != c.getInt(c.getColumnIndex("default_score"))) {
                                    ContentValuesBuilder vp = new ContentValuesBuilder();
                                    vp.put("default_score", defaultScore);
                                    vp.put("timestamp", System.currentTimeMillis());
                                    db.update("user_action_sta", vp.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                            new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                }
                            }
                        } finally {
                            // Each cursor is closed before the next tag is queried, even when the
                            // insert or update throws.
                            c.close();
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                } finally {
                    try {
                        if (null != db && db.inTransaction()) db.endTransaction();
                    } catch (Exception ex) {
                    }
                }
                // Runs after the transaction ends, whether or not the batch committed.
                owner.onDatabaseOpened(db);
            }
        }
    }

    /**
     * Raises one row's score by one under the class lock, or creates the row with score 1 through
     * recordAction when it is missing. For maxCount 3 or 2 a plus is refused while last_action is
     * 1 and less than interval days or hours have passed since the start of the stored timestamp's
     * day or hour; a minus or decay sets last_action to 2, lifting that limit. Every accepted plus
     * stamps the current time, and the windowed branches also set last_action to 1.
     */
    static class PlusScoreRunnable implements Runnable {
        UserActionStatisticsDatabase owner;
        int groupId;
        long userId;
        int userAction;
        String tag;
        Rule rule;

        @Override
        public void run() {
            synchronized (UserActionStatisticsDatabase.class) {
                Cursor cursor = null;
                SQLiteDatabase db = null;
                db = owner.openWritableDb();
                if (null != db) {
                    try {
                        cursor = db.rawQuery("select * from user_action_sta where group_id=? and user_id=? and user_action=? and tag1=?",
                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                        // The do-while(false) gives break somewhere to go when a window refuses
                        // the plus, so the cursor is still closed and onDatabaseOpened still runs.
                        do {
                            if (cursor.moveToFirst()) {
                                long currentTS = System.currentTimeMillis();
                                int value = cursor.getInt(cursor.getColumnIndex("score"));
                                int last_action = cursor.getInt(cursor.getColumnIndex("last_action"));
                                Log.logNetwork("hsw", "user statistics plus oldScore = " + value);
                                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                                if (rule.maxCount == 3) {
                                    long dayStartTime = owner.dayStart(timestamp);
                                    // Example with interval 1: the last plus was at 09:00 in
                                    // dayStart's day, so at 23:00 only 23 hours have passed since
                                    // that day started and the plus is refused; after the next day
                                    // boundary it is accepted.
                                    if (last_action == 1 && currentTS - dayStartTime < (owner.dayMillis * rule.interval)) {
                                        break;
                                    }
                                    db.beginTransaction();
                                    try {
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        v.put("score", value + 1);
                                        v.put("timestamp", System.currentTimeMillis());
                                        v.put("last_action", 1);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                        db.setTransactionSuccessful();
                                    } catch (Exception ex) {
                                    } finally {
                                        try {
                                            if (null != db && db.inTransaction()) db.endTransaction();
                                        } catch (Exception ex) {
                                        }
                                    }
                                } else if (rule.maxCount == 2) {
                                    long hourStartTime = owner.hourStart(timestamp);
                                    // Example with interval 1: after a plus at 10:40 the next plus
                                    // is refused until 11:00, when a full hour has passed since
                                    // 10:00.
                                    if (last_action == 1 && currentTS - hourStartTime < (owner.hourMillis * rule.interval)) {
                                        break;
                                    }
                                    db.beginTransaction();
                                    try {
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        v.put("score", value + 1);
                                        v.put("timestamp", System.currentTimeMillis());
                                        v.put("last_action", 1);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                        db.setTransactionSuccessful();
                                    } catch (Exception ex) {
                                    } finally {
                                        try {
                                            if (null != db && db.inTransaction()) db.endTransaction();
                                        } catch (Exception ex) {
                                        }
                                    }
                                } else {
                                    // Without a window every call adds one and last_action keeps
                                    // its value.
                                    db.beginTransaction();
                                    try {
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        v.put("score", value + 1);
                                        v.put("timestamp", System.currentTimeMillis());
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                        db.setTransactionSuccessful();
                                    } catch (Exception ex) {
                                        Log.logNetwork("hsw", "sql error=" + ex.toString());
                                    } finally {
                                        try {
                                            if (null != db && db.inTransaction()) db.endTransaction();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            } else {
                                // Missing row: recordAction inserts it with score 1, last_action 1
                                // and default_score 0 while this cursor is still open.
                                owner.recordAction(userId, groupId, userAction, tag, 0, 1);
                            }
                        } while (false);
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                    owner.onDatabaseOpened(db);
                }
            }
        }
    }

    /**
     * Lowers one row's score by one under the class lock, or creates the row with score 0 when it
     * is missing. A score already at 0 is left as it is. For maxCount 3 or 2 the minus is allowed
     * only when at least interval days or hours have passed since the start of the stored
     * timestamp's day or hour, whatever last_action holds; a windowed minus then moves the
     * timestamp back and sets last_action to 2.
     */
    static class MinusScoreRunnable implements Runnable {
        UserActionStatisticsDatabase owner;
        int groupId;
        long userId;
        int userAction;
        String tag;
        Rule rule;

        @Override
        public void run() {
            synchronized (UserActionStatisticsDatabase.class) {
                Cursor cursor = null;
                SQLiteDatabase db = null;
                db = owner.openWritableDb();
                if (null != db) {
                    try {
                        cursor = db.rawQuery("select * from user_action_sta where group_id=? and user_id=? and user_action=? and tag1=?",
                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                        do {
                            if (cursor.moveToFirst()) {
                                int value = cursor.getInt(cursor.getColumnIndex("score"));
                                Log.logNetwork("hsw", "user statistics minus oldScore = " + value);
                                if (value == 0) {
                                    // Returning from inside try still runs the finally that closes
                                    // the cursor, but skips onDatabaseOpened below.
                                    return;
                                }

                                if (rule.maxCount == 3) {
                                    final long currentTS = System.currentTimeMillis();
                                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                                    long dayStartTime = owner.dayStart(timestamp);
                                    if (currentTS - dayStartTime < (owner.dayMillis * rule.interval)) {
                                        break;
                                    }
                                    db.beginTransaction();
                                    try {
                                        // Only one millisecond is taken off the window here, so
                                        // with interval 1 the timestamp becomes now - 86,399,999.
                                        long dayStart = currentTS - (owner.dayMillis * rule.interval - 1);
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        v.put("score", value - 1);
                                        v.put("timestamp", dayStart);
                                        v.put("last_action", 2);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                        db.setTransactionSuccessful();
                                    } catch (Exception ex) {
                                        Log.logNetwork("hsw", "sql error=" + ex.toString());
                                    } finally {
                                        try {
                                            if (null != db && db.inTransaction()) db.endTransaction();
                                        } catch (Exception ex) {
                                        }
                                    }
                                } else if (rule.maxCount == 2) {
                                    final long currentTS = System.currentTimeMillis();
                                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                                    long hourStartTime = owner.hourStart(timestamp);
                                    if (currentTS - hourStartTime < (owner.hourMillis * rule.interval)) {
                                        break;
                                    }
                                    db.beginTransaction();
                                    try {
                                        // Likewise in hours: with interval 2 the timestamp becomes
                                        // now - 7,199,999.
                                        long hourStart = currentTS - (owner.hourMillis * rule.interval - 1);
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        v.put("score", value - 1);
                                        v.put("timestamp", hourStart);
                                        v.put("last_action", 2);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                        db.setTransactionSuccessful();
                                    } catch (Exception ex) {
                                        Log.logNetwork("hsw", "sql error=" + ex.toString());
                                    } finally {
                                        try {
                                            if (null != db && db.inTransaction()) db.endTransaction();
                                        } catch (Exception ex) {
                                        }
                                    }
                                } else {
                                    // Without a window every call subtracts one, and timestamp and
                                    // last_action keep their values.
                                    db.beginTransaction();
                                    try {
                                        ContentValuesBuilder v = new ContentValuesBuilder();
                                        v.put("score", value - 1);
                                        db.update("user_action_sta", v.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                                new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                                        db.setTransactionSuccessful();
                                    } catch (Exception ex) {
                                        Log.logNetwork("hsw", "sql error=" + ex.toString());
                                    } finally {
                                        try {
                                            if (null != db && db.inTransaction()) db.endTransaction();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            } else {
                                // Missing row: recordAction inserts it with score 0 and
                                // last_action 0, so a first minus creates the row without lowering
                                // anything.
                                owner.recordAction(userId, groupId, userAction, tag, 0, 0);
                            }
                        } while (false);
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                    // Reached on the changed, window-refused and missing-row paths, but not after
                    // the zero-score return.
                    owner.onDatabaseOpened(db);
                }

            }
        }
    }

}
