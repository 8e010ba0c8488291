/*
 * Reads the red point flag when TagCode is 0. A missing or non-numeric TagCode returns -1 and
 * leaves isRedPoint as it was; optInt gives 0 when isRedPoint is absent.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class RedPointParser extends Parser{
    private int isRedPoint;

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

                isRedPoint = json.optInt("isRedPoint");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }
}
