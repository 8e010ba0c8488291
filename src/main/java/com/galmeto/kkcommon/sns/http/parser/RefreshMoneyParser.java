/*
 * Reads money as a string. Success means only that a money key exists, giving 0; otherwise -1, and
 * TagCode is not checked.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class RefreshMoneyParser extends Parser {

    public String money;

    @Override
    public long parse(String jsonString) {

        long tag = -1;
        try {
            json = new JSONObject(jsonString);

            if (json.has("money")) {
                money = getString("money");
                tag = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }
}
