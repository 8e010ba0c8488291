/*
 * Logs a JSON string at BaseLog level 2 (debug) under className, on a new line after finalLog,
 * re-indented by four spaces when it parses as an object or array.
 */
package com.galmeto.kklog.log;

import com.galmeto.kklog.KKLog;
import com.galmeto.kklog.util.KKLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Log
 **/
public class JsonLog {

    /**
     * 格式化打印 Json
     */
    public static void logJson(String className, String contentJsonStr, String finalLog) {
        // Text that starts with neither a brace nor a bracket, or fails to parse, is logged
        // unchanged.
        try {
            if (contentJsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(contentJsonStr);
                contentJsonStr = jsonObject.toString(4);
            } else if (contentJsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(contentJsonStr);
                contentJsonStr = jsonArray.toString(4);
            }
        } catch (JSONException e) {

        }

        KKLogUtil.setLogLocked(className, true);
        BaseLog.logLong(2, className, finalLog + KKLog.lineSeparator + contentJsonStr);
        KKLogUtil.setLogLocked(className, false);
    }

}
