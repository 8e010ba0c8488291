/*
 * Reads the user's gold coin balance together with the TagCode and returns that code.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class GetUserGoldCoinParser extends Parser{

    public long goldCoin;

    @Override
    public long parse(String jsonStr) {
        long code = -1;
        try {
            json = new JSONObject(jsonStr);
            if (!json.has("TagCode")) {
                return code;
            }
            String tagCodeStr = json.getString("TagCode");
            if(tagCodeStr != null){
                code = Long.parseLong(tagCodeStr);
            }
            // Unlike the parsers that return early, this one reads goldCoin even when the code is
            // non-zero.
            goldCoin = getLong2("goldCoin");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

}
