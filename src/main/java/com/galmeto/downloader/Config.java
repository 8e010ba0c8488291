/*
 * Process-wide settings read by the download thread: connect and read timeouts in milliseconds, a
 * hook that sees each URLConnection before it connects, a hook run when the download thread
 * starts, and per-level logger callbacks that Log dispatches to. Setters and fields are static, so
 * a change affects every later download.
 */
package com.galmeto.downloader;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;

import java.net.URLConnection;

public class Config {

    /**
     * Twenty seconds, passed to setConnectTimeout for each download; the read timeout below is
     * sixty seconds.
     */
    public static int connectTimeout = 20 * 1000;
    public static int readTimeout = 60 * 1000;

    static Callback1<URLConnection> connectionCallback;
    /**
     * The download thread calls this after the timeouts and Cache-Control headers are set but
     * before connect(), so the hook can still add request properties.
     */
    static void notifyConnection(URLConnection connection) {
        KKNullCheck.ifNotNull(connectionCallback, callback -> callback.accept(connection));
    }
    public static void setThreadStartCallback(Callback0 cb) {
        threadStartCallback = cb;
    }
    public static Callback0 threadStartCallback;


    static Callback2<String, String>
        infoLogger, fatalLogger, warnLogger, errorLogger, traceLogger, debugLogger;
    /**
     * The parameter order differs from the field order; any argument may be null, and Log then
     * prints a null trace or debug logger's messages to standard output.
     */
    public static void setLogCallbacks(
        Callback2<String, String> debugLog, Callback2<String, String> infoLog
    , Callback2<String, String> warnLog, Callback2<String, String> errorLog
    , Callback2<String, String> traceLog, Callback2<String, String> fatalLog
    )
    {
        debugLogger = debugLog;
        infoLogger = infoLog;
        warnLogger = warnLog;
        errorLogger = errorLog;
        traceLogger = traceLog;
        fatalLogger = fatalLog;
    }

    public static void setLogEnabled(boolean en) {
        Log.enabled = en;
    }
}
