/*
 * Returns the reply's TagCode and, only when it is 0, records needActorLevel from the same object.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class ActorLevelParser extends Parser {

    private int needActorLevel;

    @Override
    public long parse(String jsonString) {
        // -1 is returned for a missing TagCode, invalid JSON or a non-numeric code.
        long r = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                if (tag != null)
                    r = Long.parseLong(tag);
                else
                    r = -1;
                // needActorLevel keeps its previous value for a non-zero or missing code; optInt
                // gives 0 when the key is absent.
                if (r == 0) {
                    needActorLevel = json.optInt("needActorLevel");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return r;
    }
}
