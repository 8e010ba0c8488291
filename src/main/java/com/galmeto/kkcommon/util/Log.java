/*
 * Wraps KKLog so that console output happens only when ReleaseConfig reports debug mode. Errors
 * and warnings are also appended to an hourly log file when ReleaseConfig.isOverseas is set.
 * Console calls set KKLog's stack depth to 6 and reset it after each call. File output keeps one
 * open stream in logStream, which rotateLogFile reopens whenever currentHour no longer matches the
 * current hour.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kklog.KKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Log {
    /**
     * Hour of day that the open file belongs to; -1 until the first rotation.
     */
    static int currentHour = -1;
    static FileOutputStream logStream;
    /**
     * Shared formatter for each line's timestamp. SimpleDateFormat is not thread-safe, so
     * writeToFile's synchronization is what guards it.
     */
    private static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");

    public static void logNetwork(String tag, String log) {
        if (log == null) {
            return;
        }
        // Depth is set and reset even when debug mode is off, so the pair always matches.
        KKLog.setStackDepth(6);
        if (ReleaseConfig.getDebugMode()) {
            // Example: "httpreturn=login httpsplit{...}" splits into "login " and "{...}" and is
            // logged as JSON under "httpTask login ". With no separator, nothing is logged.
            if (log.startsWith("httpreturn=")) {
                String[] content = log.substring("httpreturn=".length()).split("httpsplit");
                if (content.length > 1) {
                    KKLog.json("httpTask " + content[0], content[1]);
                }
            } else {
                KKLog.debug(tag, log);
            }
        }
        KKLog.resetStackDepth();
    }

    public static void logInfo(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (ReleaseConfig.getDebugMode()) {
            runWithLogging(() -> KKLog.verbose(tag, msg));
        }
    }

    /**
     * Synchronized so that concurrent callers share one stream and one rotation. A null stream
     * after the rotation attempt means opening failed, and the line is dropped.
     */
    private static synchronized void writeToFile(String tag, String msg) {
        if (logStream == null) {
            rotateLogFile();
        }
        Date now = new Date();

        // Example: a file opened at 13:59 has currentHour 13, so a write at 14:00 rotates to the
        // file named for hour 14 before writing.
        if (getHourOf(now) != currentHour) {
            rotateLogFile();
        }

        try {
            if (logStream != null) {
                // Each line is timestamp, colon, tag, '>' and message, encoded with the platform
                // default charset.
                logStream.write((timeFormat.format(now) + ":" + tag + ">" + msg + "\n").getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Files are named yyyy-MM-dd-HH under the kklog folder, so each hour gets its own file and a
     * reopen within the same hour appends to it.
     */
    public static void rotateLogFile() {
        Date now = new Date();
        currentHour = now.getHours();
        String fileName = new SimpleDateFormat("yyyy-MM-dd-HH").format(now);
        String dirPath = FileUtils.getMeShowDirectoryPath() + "/kklog";
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        String logFilePath = dirPath + "/" + fileName;
        File file = new File(logFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // The old stream is flushed and closed before the new one replaces it. Any failure
            // here is swallowed, and logStream keeps its previous reference.
            if (logStream != null) {
                logStream.flush();
                logStream.close();
            }
            // Append mode keeps earlier lines when the same hour's file is reopened.
            logStream = new FileOutputStream(new File(logFilePath), true);
        } catch (Exception e) {
        }
    }

    static void runWithLogging(Callback0 task) {
        KKLog.setStackDepth(6);
        task.invoke();
        KKLog.resetStackDepth();
    }

    public static void logDebug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (ReleaseConfig.getDebugMode()) {
            runWithLogging(() -> KKLog.warn(tag, msg));
        }

    }

    public static void logError(String tag, String msg, Throwable err) {
        if (msg == null) {
            return;
        }
        if (ReleaseConfig.getDebugMode()) {
            runWithLogging(() -> KKLog.error(tag, msg, err));
        }
        // File output does not depend on debug mode, so builds with isOverseas set record errors
        // even when console logging is off.
        if (ReleaseConfig.isOverseas) {
            writeToFile(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (ReleaseConfig.getDebugMode()) {
            // Warnings reach the console through KKLog.error, the same level that logError uses.
            runWithLogging(() -> KKLog.error(tag, msg));
        }

        if (ReleaseConfig.isOverseas) {
            writeToFile(tag, msg);
        }
    }

    /**
     * Local-time hour from 0 to 23, compared against the currentHour set by rotateLogFile.
     */
    public static int getHourOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static void logTaskMessage(String tag, String log) {
        if (log == null) {
            return;
        }
        KKLog.setStackDepth(6);
        if (ReleaseConfig.getDebugMode()) {

            // A message with this prefix has its remainder logged as JSON between start and end
            // marker lines; anything else is logged as plain debug text.
            if (log.startsWith("doTask->msgIn ")) {
                KKLog.debug(tag, "============doTask->msgIn  start===========");
                KKLog.json(tag, log.substring("doTask->msgIn ".length()));
                KKLog.debug(tag, "============doTask->msgIn  end===========");
            } else {
                KKLog.debug(tag, log);
            }
        }
        KKLog.resetStackDepth();
    }

    /** Short forms that much of the app calls: debug, info, error, warning and verbose. */
    public static void d(String tag, String msg) {
        // d reaches KKLog.warn through logDebug, while i and v both reach KKLog.verbose through
        // logInfo.
        logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void e(String tag, String msg) {
        // No throwable is attached; in overseas builds the message is also written to the file.
        logError(tag, msg, null);
    }

    public static void w(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void v(String tag, String msg) {
        logInfo(tag, msg);
    }
}
