/*
 * Parses the text into a private JSONObject and always returns 0, even for invalid JSON. In that
 * case the exception is printed and response keeps its earlier value.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDynamicRoomParser extends Parser {

    private JSONObject response;

    public UserDynamicRoomParser() {
    }

    @Override
    public long parse(String jsonString) {
        try {
            response = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


}
