/*
 * Reads the fan feedback setting. A nonzero TagCode is returned at once. Otherwise the result is 0
 * when isFanFeedBack is present or TagCode was 0, and -1 when both are missing or TagCode fails to
 * parse.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class RoomExtendConfInfoParser extends Parser {

    public int fanFeedBack;

    @Override
    public long parse(String jsonString) {

        long tag = -1;
        try {
            json = new JSONObject(jsonString);

            if (json.has("TagCode")) {

                String temp = json.getString("TagCode");
                tag = temp != null ? Long.parseLong(temp) : -1;
                if (tag != 0) {
                    return tag;
                }
            }

            if (json.has("isFanFeedBack")) {
                fanFeedBack = getInt2("isFanFeedBack");
                tag = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }
}
