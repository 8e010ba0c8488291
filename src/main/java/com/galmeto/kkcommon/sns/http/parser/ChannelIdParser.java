/*
 * Logs the raw reply and returns its TagCode. It stores appId and channelId after passing each
 * through Util.swapCharsInCode, and also stores engineType.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import org.json.JSONObject;

public class ChannelIdParser extends Parser {
    private String appId;
    private String channelId;

    private int engineType;
    private final String tag = "ChannelIdParser";


    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(tag, "jsonStr->" + jsonString);
        long r = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String temp = json.getString("TagCode");
                if (temp != null)
                    r = Long.parseLong(temp);
            }
            // These fields are read even when TagCode is missing or non-zero.
            String localAppId = json.optString("appId");
            String localChannelId = json.optString("channelId");
            appId = Util.swapCharsInCode(localAppId);
            channelId = Util.swapCharsInCode(localChannelId);
            // engineType defaults to 1 when the key is absent.
            engineType = json.optInt("engineType", 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports -1; a failure before these reads leaves all three fields as they
            // were.
            r = -1;
        }
        return r;
    }



}
