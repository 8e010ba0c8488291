/*
 * Reads price and income from a JSON reply carrying TagCode 0; a non-zero code is returned
 * unchanged, and a missing TagCode or bad JSON gives -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class GetActorPriceParser extends Parser {
    private long price;
    private long income;

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage("GetActorParser", "jsonStr->" + jsonString);
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                result = resultCode != null ? Long.parseLong(resultCode) : -1;
                if (result != 0) {
                    return result;
                } 
                // optLong gives 0 for an absent or non-numeric key, so a reply with code 0 but no
                // price still returns 0.
                price = json.optLong("price");
                income = json.optLong("income");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
