package com.galmeto.kkcommon.userstatistics;

import android.database.Cursor;

import com.galmeto.kkcommon.db.ContentValuesBuilder;

import java.util.Iterator;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Makes sure a row exists for each tag in tagScores with its default score, inserting missing tags
 * with score 0, all inside one transaction.
 */
class UserActionStatisticsDatabase$1 implements Runnable {
    Map tagScores;
    UserActionStatisticsDatabase owner;
    int groupId;
    long userId;
    int userAction;

    @Override
    public void run() {
        // Locks on the class, the same lock applyRule and the plus/minus runnables use, so writes
        // to the table do not interleave.
        synchronized (UserActionStatisticsDatabase.class) {
            final Iterator tags = tagScores.keySet().iterator();
            SQLiteDatabase db = null;
            db = owner.openWritableDb();
            try {
                db.beginTransaction();
                while (tags.hasNext()) {
                    String tag = (String) tags.next();
                    // Each value in tagScores must be an Integer; a null value throws on unboxing
                    // and ends the loop.
                    int defaultScore = (Integer) tagScores.get(tag);
                    Cursor c = db.rawQuery("select * from user_action_sta where group_id=? and user_id=? and user_action=? and tag1=?",
                            new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                    try {
                        // A new tag row starts with score 0 and no last_action, so the first plus
                        // will not be blocked.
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
                            // An existing row keeps its score; only a changed default score and a
                            // fresh timestamp are written.
                            if (defaultScore != c.getInt(c.getColumnIndex("default_score"))) {
                                ContentValuesBuilder vp = new ContentValuesBuilder();
                                vp.put("default_score", defaultScore);
                                vp.put("timestamp", System.currentTimeMillis());
                                db.update("user_action_sta", vp.getValues(), "group_id=? and user_id=? and user_action=? and tag1=?",
                                        new String[]{String.valueOf(groupId), String.valueOf(userId), String.valueOf(userAction), tag});
                            }
                        }
                    } finally {
                        // The cursor is closed on every pass, even when the insert or update
                        // throws.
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
            owner.onDatabaseOpened(db);
        }
    }
}
