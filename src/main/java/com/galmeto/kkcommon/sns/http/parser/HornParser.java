/*
 * Reads a response whose TagCode becomes the result and, only when that code is 0, stores the
 * money and state values.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HornParser extends Parser {

    private final String moneyKey = "money";

    private final String stateKey = "state";

    private long money ;

    private int state;

    @Override
    public long parse(String jsonStr) {
        long retCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = getString("TagCode");
                if (!TextUtils.isEmpty(code)) {
                    retCode = Long.parseLong(code);
                }
            }

            // Any non-zero code, including -1 for a missing or empty TagCode, returns before money
            // and state are touched, so they keep their earlier values.
            if (retCode != 0) {
                return retCode;
            }

            if (json.has(moneyKey)) {
                money = getLong2(moneyKey);
            }

            state = getInt2(stateKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retCode;
    }
}
