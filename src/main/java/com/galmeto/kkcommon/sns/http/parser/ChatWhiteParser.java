/*
 * Returns the reply's TagCode and, when it is 0, sets status to true exactly when the status field
 * equals 1.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class ChatWhiteParser extends Parser {

    public boolean status;

    @Override
    public long parse(String jsonString) {
        // -1 is returned for a missing code, invalid JSON or a non-numeric code.
        long r = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                if (tag != null)
                    r = Long.parseLong(tag);
                else
                    r = -1;
                if (r == 0) {
                    // Any other value, or an absent key for which optInt gives 0, yields false; a
                    // non-zero code leaves status unchanged.
                    status = json.optInt("status") == 1 ? true : false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
}
