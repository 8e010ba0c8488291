/*
 * Reads the integer MsgTag from a JSON message; a null message, a missing field or a failed read
 * gives -1.
 */
package com.galmeto.basic.ws.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {
    public static int parseMsgTag(JSONObject msg) {
        int result = -1;
        String msgTag = null;
        if (msg != null && msg.has("MsgTag")) {
            try {
                msgTag = msg.getString("MsgTag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msgTag != null) {
                // A value such as "10020100" gives 10020100, while non-digits throw
                // NumberFormatException.
                result = Integer.parseInt(msgTag);
            }
        }
        return result;
    }

}
