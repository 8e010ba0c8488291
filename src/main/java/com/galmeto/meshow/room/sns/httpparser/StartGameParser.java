/*
 * Reads a start-game response. A nonzero TagCode is returned as is, and code 0 stores the socket
 * URL and catchDollRecordId before returning 0.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class StartGameParser extends Parser{

    private long catchDollRecordId;
    private String wsUrl;
    @Override
    public long parse(String jsonString) {
        long tag = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagStr = json.getString("TagCode");
                long code = tagStr != null ? Long.parseLong(tagStr) : -1;
                if (code != 0) {
                    return code;
                }
                wsUrl = getString("wsUrl");
                catchDollRecordId = getLong2("catchDollRecordId");
                // tag takes the code only after both fields are read, so any exception, or a
                // missing TagCode, returns -1.
                tag = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
