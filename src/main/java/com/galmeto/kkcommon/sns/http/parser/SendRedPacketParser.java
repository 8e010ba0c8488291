/*
 * Parses a red-packet send result: the TagCode decides the return value, and the money amount is
 * read only when that code is 0.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包相关的发送结果
 */
public class SendRedPacketParser extends Parser {
    private final String tagName = "SendRedPacketParser";
    private final String moneyKey = "money";
    private long money;

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(tagName, "jsonStr->" +jsonStr);
        // Stays -1 when TagCode is missing or empty, and in that case money is not read.
        long resultCode = -1;
        try{
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tmpStr = getString("TagCode");
                if(!TextUtils.isEmpty(tmpStr)) {
                    resultCode = Long.parseLong(tmpStr);
                }
            }
            if (resultCode != 0)
                return resultCode;
            money = getLong2(moneyKey);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return resultCode;
    }
}
