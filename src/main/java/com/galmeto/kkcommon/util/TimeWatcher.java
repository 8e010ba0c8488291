/*
 * Measures elapsed time between calls that share a string key, and only in debug mode. start
 * records the current time under the key in a shared static cache. stopAndLog reports the time
 * since that mark, optionally with the first caller outside this class, then marks the key again.
 * Repeated stopAndLog calls therefore measure successive laps. Every exception is swallowed, so
 * timing can never disturb the caller.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.util.cache.LRUCache;

public class TimeWatcher {

    /**
     * Created lazily by ensureCache on first use in debug mode, so release builds never allocate
     * it.
     */
    static LRUCache<String, Long> startTimes;

    static void ensureCache() {
        if (startTimes == null) {
            startTimes = new LRUCache<String, Long>(30);
        }
    }

    public static void start(String key) {
        try {
            if (!ReleaseConfig.getDebugMode())
                return;
            ensureCache();
            startTimes.put(key, System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    public static void stopAndLog(String key, boolean showStack) {

        try {
            if (!ReleaseConfig.getDebugMode())
                return;
            ensureCache();
            // A key with no recorded start is only marked here and nothing is logged, so the first
            // stopAndLog acts like start.
            if (startTimes.get(key) == null) {
                start(key);
                return;
            }
            StringBuilder stringBuilder = new StringBuilder(key);
            stringBuilder.append("->");
            if (showStack) {
                //获取线程堆栈
                StackTraceElement traces[] = Thread.currentThread().getStackTrace();
                //记录 TimeWatcher 之后第一个调用者的类、方法和行号
                boolean isTimeWatcherChecked = false;
                // Stack frames run from the innermost outward, so the first non-TimeWatcher frame
                // after a TimeWatcher frame is the code that called stopAndLog.
                for (int i = 0; i < traces.length; i++) {
                    if (TimeWatcher.class.getName().equals(traces[i].getClassName())) {
                        isTimeWatcherChecked = true;
                    } else if (isTimeWatcherChecked) {
                        String className = traces[i].getClassName();
                        String methodName = traces[i].getMethodName();
                        int lineNumber = traces[i].getLineNumber();
                        stringBuilder.append(className);
                        stringBuilder.append(" ");
                        stringBuilder.append(methodName);
                        stringBuilder.append("-");
                        stringBuilder.append(lineNumber);
                        stringBuilder.append(":");
                        break;
                    }
                }
            }
            // For example, key "load" with the stack option and 350 ms elapsed builds
            // "load->com.x.Foo bar-42:350".
            long cost = System.currentTimeMillis() - startTimes.get(key);
            stringBuilder.append(cost);
            // Laps over 200 ms are logged as warnings and shorter ones through logNetwork.
            if (cost > 200) {
                Log.logWarning("TimeWatcher", stringBuilder.toString());
            }else {
                Log.logNetwork("TimeWatcher", stringBuilder.toString());
            }
            // Resets the mark so the next stopAndLog with this key measures from now.
            start(key);
        } catch (Exception e) {
        }
    }
}
