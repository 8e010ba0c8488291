/*
 * Parses a JSON reply and returns its TagCode as a long, keeping the parsed object in the
 * inherited json field.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class ActorActivityStatusParser extends Parser {

    @Override
    public long parse(String jsonString) {
        // Stays -1 when TagCode is missing, not numeric or the text is not valid JSON, since every
        // exception is caught and printed.
        long r = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                if (tag != null)
                    r = Long.parseLong(tag);
                else
                    r = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
}
