/*
 * A process-wide singleton. init installs it as the default uncaught exception handler and keeps
 * the handler it replaced. uncaughtException writes a crash file and then passes the exception on
 * to that earlier handler. init has to run before the crashes it should record.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.galmeto.kkcommon.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to "crash_<time>.txt" in the log folder, then hands it on to the
 * handler that was there before.
 */
public class KKCrashHandler implements Thread.UncaughtExceptionHandler {

    private static KKCrashHandler instance;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized KKCrashHandler getInstance() {
        if (instance == null) {
            instance = new KKCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init is skipped; otherwise previous would point at this handler and the hand-on
        // would call itself without end.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            File dir = new File(Global.logDir);
            dir.mkdirs();
            // The millisecond time in the file name keeps crash files apart; the thread name comes
            // first, then the full stack trace.
            try (PrintWriter out = new PrintWriter(new FileOutputStream(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")))) {
                out.println("thread: " + thread.getName());
                e.printStackTrace(out);
            }
        } catch (Exception ignored) {
            // the crash is still handed on
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
