/*
 * Static helpers for daily log files and per-tag locks. Date strings in yyyy-MM-dd form name the
 * daily files and decide their age. A map of ReentrantLock per tag is shared by KKLog.log and
 * setLogLocked, so both take the same lock for a tag.
 */
package com.galmeto.kklog.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Log file dates (one file a day, named by date) and the per-tag lock that keeps a multi-line
 * entry together.
 */
public class KKLogUtil {
    /** Log files older than this many days are deleted when a new day's file is started. */
    private static final int KEEP_DAYS = 7;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final Map<String, ReentrantLock> locks = new HashMap<>();

    public static String getCurrentLogDate() {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        // Locale.US keeps the digits and separators the same on every device.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /** True for a date older than KEEP_DAYS days; text that is no log date is not old. */
    public static boolean isOldLogDate(String dateStr) {
        try {
            Date date = new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(dateStr);
            // The parsed date is local midnight. A file dated seven days back is therefore already
            // older than seven days at any time after midnight today, while a file dated six days
            // back is kept.
            return System.currentTimeMillis() - date.getTime() > TimeUnit.DAYS.toMillis(KEEP_DAYS);
        } catch (ParseException e) {
            // Text that does not parse as a date is never treated as old, so other files in the
            // folder are left alone.
            return false;
        }
    }

    /**
     * Passing true blocks until the lock is held. Each true call needs its own false call, because
     * the lock counts holds. Passing false without holding the lock does nothing, instead of
     * throwing IllegalMonitorStateException.
     */
    public static void setLogLocked(String tag, boolean locked) {
        ReentrantLock lock = lockOf(tag);
        if (locked) {
            lock.lock();
        } else if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /**
     * Synchronized so that two threads asking for a new tag get the same lock object. Locks are
     * never removed, so each distinct tag keeps its entry for the life of the process.
     */
    public static synchronized ReentrantLock lockOf(String tag) {
        ReentrantLock lock = locks.get(tag);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(tag, lock);
        }
        return lock;
    }
}
