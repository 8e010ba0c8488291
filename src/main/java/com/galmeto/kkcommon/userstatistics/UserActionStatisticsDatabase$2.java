package com.galmeto.kkcommon.userstatistics;

import android.database.Cursor;

import com.galmeto.kkcommon.db.ContentValuesBuilder;
import com.galmeto.kkcommon.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Adds one point to a single (group, user, action, tag) row, limited by the rule's period type and
 * interval; a missing row is created with score 1.
 */
class UserActionStatisticsDatabase$2 implements Runnable {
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
                    // do/while(false) lets the interval check break out and skip the write while
                    // still reaching cursor cleanup.
                    do {
                        if (cursor.moveToFirst()) {
                            long currentTS = System.currentTimeMillis();
                            int value = cursor.getInt(cursor.getColumnIndex("score"));
                            int last_action = cursor.getInt(cursor.getColumnIndex("last_action"));
                            Log.logNetwork("hsw", "user statistics plus oldScore = " + value);
                            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                            if (rule.maxCount == 3) {
                                long dayStartTime = owner.dayStart(timestamp);
                                // A second plus inside the same interval window is ignored,
                                // counted from the start of the last plus's shifted day. A row
                                // decayed to last_action 2 is not blocked.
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
                                // Hourly version of the same check. Example with interval 1: a
                                // plus at 10:20 blocks further pluses until 11:00.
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
                                // Any other rule type adds a point on every call, with no limit.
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
                            // With no row, the row is created with default score 0 and score 1;
                            // the synchronized lock is re-entrant, so calling back into the owner
                            // does not deadlock.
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
