/*
 * The level methods all pass through log. log drops every entry until init has enabled logging,
 * prefixes the caller frame, and prints through BaseLog.logLong while holding the tag's lock from
 * KKLogUtil. It then hands the same text to save. json prints through JsonLog without taking the
 * lock. The flags, the directory and stackDepth are static and shared by every thread, so
 * setStackDepth shifts the frame for all callers until resetStackDepth runs.
 */
package com.galmeto.kklog;

import com.galmeto.kklog.log.BaseLog;
import com.galmeto.kklog.log.FileLog;
import com.galmeto.kklog.log.JsonLog;
import com.galmeto.kklog.util.KKLogUtil;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Logcat logging with the calling frame ("Class.method(File:line)") in front of each entry;
 * entries are printed only once init enabled logging, and also appended to a daily file in
 * saveDirectory when saving is on. A wrapper that calls these methods raises the stack depth so
 * the frame shown is its own caller's.
 */
public class KKLog {
    /**
     * Falls back to "\n" when the system property is absent.
     */
    public static final String lineSeparator = System.getProperty("line.separator", "\n");
    /**
     * At this depth callerFrame picks the first frame outside KKLog. Only the difference between
     * stackDepth and this value moves the choice.
     */
    private static final int DEFAULT_STACK_DEPTH = 5;

    private static boolean logEnabled;
    private static boolean saveEnabled;
    private static String saveDirectory;
    private static int stackDepth = DEFAULT_STACK_DEPTH;

    public static void init(boolean enableLog, boolean saveLog, String directory) {
        logEnabled = enableLog;
        saveDirectory = directory;
        // Saving turns on only when a directory is given, so save never reads a null
        // saveDirectory.
        saveEnabled = saveLog && directory != null;
    }

    public static void setStackDepth(int depth) {
        stackDepth = depth;
    }

    public static void resetStackDepth() {
        stackDepth = DEFAULT_STACK_DEPTH;
    }

    public static void verbose(String tag, String msg) {
        // The level number goes to BaseLog.logLong unchanged.
        log(1, tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(2, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(4, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(5, tag, msg);
    }

    public static void error(String tag, String msg, Throwable err) {
        // A null err logs msg alone. Otherwise the stack trace text follows on a new line, so it
        // is printed and saved as part of the same entry.
        log(5, tag, err == null ? msg : msg + lineSeparator + android.util.Log.getStackTraceString(err));
    }

    public static void json(String tag, String json) {
        if (!logEnabled || json == null) {
            return;
        }
        String header = callerFrame();
        // JsonLog does the printing here. The tag lock is not taken, unlike in log.
        JsonLog.logJson(tag, json, header);
        save(tag, header + json);
    }

    private static void log(int level, String tag, String msg) {
        if (!logEnabled || msg == null) {
            return;
        }
        String header = callerFrame();
        // One lock per tag keeps a long message's lines from interleaving with another thread's
        // lines under the same tag. The lock is reentrant, so a thread already holding it through
        // KKLogUtil.setLogLocked passes straight through.
        ReentrantLock lock = KKLogUtil.lockOf(tag);
        lock.lock();
        try {
            // The finally block releases the lock even if printing throws.
            BaseLog.logLong(level, tag, header + msg);
        } finally {
            lock.unlock();
        }
        // Saving happens after the lock is released, so file writes do not hold up other threads
        // logging under the tag.
        save(tag, header + msg);
    }

    private static void save(String tag, String content) {
        if (saveEnabled) {
            // A trailing '/' is added when missing, so "logs" becomes "logs/". The prefix starts
            // with the current time in milliseconds, followed by the tag.
            FileLog.saveLog(saveDirectory.endsWith("/") ? saveDirectory : saveDirectory + "/",
                    System.currentTimeMillis() + " " + tag + " ", content);
        }
    }

    /**
     * The caller of the KKLog method at the default depth; each level above the default moves one
     * frame further out.
     */
    private static String callerFrame() {
        // The first loop skips the thread and getStackTrace frames up to the first KKLog frame.
        // The second loop skips every consecutive KKLog frame, stopping at the first frame outside
        // KKLog, which is the code that called KKLog.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int index = 0;
        while (index < trace.length - 1 && !trace[index].getClassName().equals(KKLog.class.getName())) {
            index++;
        }
        while (index < trace.length - 1 && trace[index].getClassName().equals(KKLog.class.getName())) {
            index++;
        }
        // The offset from the default moves that many frames further out. At depth 5 the offset is
        // 0 and the direct caller is picked. At depth 6 the frame one beyond is picked, which is
        // the caller of a wrapper. The index is clamped into the array, so a large depth gives the
        // last frame.
        StackTraceElement e = trace[Math.max(0, Math.min(index + stackDepth - DEFAULT_STACK_DEPTH, trace.length - 1))];
        String className = e.getClassName();
        // Only the text after the last '.' of the class name is kept, so a frame yields a header
        // such as "[MainActivity.onCreate(MainActivity.java:42)] ".
        return "[" + className.substring(className.lastIndexOf('.') + 1) + "." + e.getMethodName()
                + "(" + e.getFileName() + ":" + e.getLineNumber() + ")] ";
    }
}
