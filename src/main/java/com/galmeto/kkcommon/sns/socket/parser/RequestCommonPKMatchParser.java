/*
 * Reads the integer "code" field from a socket message; callers run parseCode after construction
 * and then read the public code field.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class RequestCommonPKMatchParser extends SocketBaseParser {
    public int code;
    private final static String TAG = RequestCommonPKMatchParser.class.getSimpleName();

    public RequestCommonPKMatchParser(JSONObject jo) {
        super(jo);
    }

    public void parseCode() {
        Log.logTaskMessage(TAG, "jo : " + json);
        code = getInt("code");
    }
}
