package com.galmeto.kkcommon.userstatistics;

import android.database.Cursor;

import com.galmeto.kkcommon.db.ContentValuesBuilder;
import com.galmeto.kkcommon.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Takes one point from a single (group, user, action, tag) row at most once per rule interval; a
 * missing row is created with score 0.
 */
class UserActionStatisticsDatabase$3 implements Runnable {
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
                            // A zero score is left alone. The early return skips onDatabaseOpened,
                            // though the finally block still closes the cursor.
                            if (value == 0) {
                                return;
                            }

                            if (rule.maxCount == 3) {
                                final long currentTS = System.currentTimeMillis();
                                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                                long dayStartTime = owner.dayStart(timestamp);
                                // No minus is applied until a full interval has passed since the
                                // start of the row's shifted day, so the minus count depends on
                                // elapsed time.
                                if (currentTS - dayStartTime < (owner.dayMillis * rule.interval)) {
                                    break;
                                }
                                db.beginTransaction();
                                try {
                                    // Rewinds the timestamp to just under one interval before now
                                    // (interval * day - 1 ms). Unlike applyRule, there is no
                                    // (interval - 1) here.
                                    long dayStart = currentTS - (owner.dayMillis * rule.interval - 1);
                                    ContentValuesBuilder v = new ContentValuesBuilder();
                                    v.put("score", value - 1);
                                    v.put("timestamp", dayStart);
                                    // last_action = 2 lets the next plus go through without
                                    // waiting for the interval.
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
                                    // Hourly version: the timestamp becomes one interval of hours
                                    // minus 1 ms before now.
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
                                // Any other rule type subtracts on every call; the zero check
                                // above keeps the score at zero or above.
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
                            // With no row, a zero-score row is created so later calls find one.
                            owner.recordAction(userId, groupId, userAction, tag, 0, 0);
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
