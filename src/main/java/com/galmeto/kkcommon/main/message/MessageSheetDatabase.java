/*
 * Keeps one lazily created instance whose refreshNewsCount reads a per-user, per-type counter from
 * KKSpUtil's store, changes it and writes it back.
 */
package com.galmeto.kkcommon.main.message;

import com.galmeto.kkcommon.KKSpUtil;

/**
 * The message sheet of each user: the number of unread messages of each message type, kept in
 * the app's settings store under "message_sheet_<userId>_<type>".
 */
public class MessageSheetDatabase {

    private static MessageSheetDatabase instance;

    public static synchronized MessageSheetDatabase getInstance() {
        if (instance == null) {
            instance = new MessageSheetDatabase();
        }
        return instance;
    }

    /** Drops the shared instance, e.g. when the user logs out; the stored counts stay. */
    public static synchronized void releaseInstance() {
        instance = null;
    }

    /**
     * Sets the unread count of the message type to count (replace) or adds count to it; the count
     * never goes below 0.
     */
    public static void refreshNewsCountOnInstance(long userId, int type, long count, boolean replace) {
        getInstance().refreshNewsCount(userId, type, count, replace);
    }

    /**
     * Synchronized so two updates through the same instance cannot both read the old value and
     * lose one change.
     */
    public synchronized void refreshNewsCount(long userId, int type, long count, boolean replace) {
        String key = "message_sheet_" + userId + "_" + type;
        long old = KKSpUtil.getSp().getLong(key, 0L);
        // Example: old 3 and count -5 with replace false store max(0, -2) = 0; replace with count
        // 7 stores 7.
        KKSpUtil.getSp().putLong(key, Math.max(0L, replace ? count : old + count));
    }
}
