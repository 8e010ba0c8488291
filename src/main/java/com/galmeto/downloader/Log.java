/*
 * Level-based logging gate: when enabled, each message goes to the matching logger callback from
 * Config, or, if that callback is null, to standard output as "class:message".
 */
package com.galmeto.downloader;

import com.galmeto.basic.util.KKNullCheck;

public class Log {

    /**
     * Defaults to false, so nothing is logged until Config.setLogEnabled(true).
     */
    public static boolean enabled;

    public static void trace(String clz, String msg) {
        if (!enabled) {
            return;
        }
        KKNullCheck.ifNotNullElse(Config.traceLogger, Logger -> {
            Logger.accept(clz, msg);
        }, () -> {
            System.out.println(clz + ":" + msg);
        });
    }

    public static void debug(String clz, String msg) {
        if (!enabled) {
            return;
        }
        KKNullCheck.ifNotNullElse(Config.debugLogger, Logger -> {
            Logger.accept(clz, msg);
        }, () -> {
            System.out.println(clz + ":" + msg);
        });
    }
}
