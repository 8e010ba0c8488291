/*
 * Maps the whole response body into a SettledCampListBean whenever TagCode is present, whatever
 * its value, and returns that TagCode. Without TagCode, or on an exception before mapping, it
 * returns -1 and getSettledCamp stays null.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.SettledCampListBean;

import org.json.JSONObject;

public class SettledItemCampListParser extends Parser {

    private SettledCampListBean settledCamp;

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                result = tagCode != null ? Long.parseLong(tagCode) : -1;
                // Gson reads the full response string, so the bean's fields mirror the top-level
                // keys.
                this.settledCamp = GsonUtil.fromJson(jsonString, SettledCampListBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public SettledCampListBean getSettledCamp() {
        return settledCamp;
    }


}
