/*
 * Logs the raw reply, returns its TagCode and fills the public amount and limit fields.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class ActorShareCoffersParser extends Parser {

    public int amount;

    public int limit;

    private final String tag = "ActorShareCoffersParser";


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
            // amount and limit are read whatever the TagCode is, and optInt gives 0 for absent
            // keys. If the JSON or the code fails to parse, the exception skips these lines and
            // both fields keep their earlier values.
            amount = json.optInt("amount");
            limit = json.optInt("limit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }
}
