/*
 * Records TagCode and then reads newsId whatever the code is, so newsId is filled even on an error
 * response.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class AddNewsParser extends Parser {

    private final String logTag = AddNewsParser.class.getSimpleName();
    public long newsId;

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage(logTag, "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                tag = sTag != null ? Long.parseLong(sTag) : -1;
            }

            // optLong gives 0 when newsId is missing or not numeric, so 0 cannot be told apart
            // from an absent key.
            newsId = body.optLong("newsId");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
