/*
 * Returns whatever RcParser.parse gives for the reply, then parses the text again to read city,
 * which is 0 when absent and left unchanged on bad JSON.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.RcParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityByGpsParser extends RcParser {
    public int city;

    @Override
    public long parse(String jsonString) {
        long result = super.parse(jsonString);
        try {
            city = new JSONObject(jsonString).optInt("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
