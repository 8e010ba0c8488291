/*
 * Reads the rewards granted for an invitation, which are a car and a VIP name with their durations
 * plus two money amounts, into public fields the caller reads after parse. Each field is set only
 * when its key is present, so absent keys leave earlier values or defaults in place.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class RewardForInviterParser extends Parser {

    public int carTime;
    public String car;
    public String vip;
    public int vipTime;
    public String money;
    public String moneyInviter;

    @Override
    public long parse(String jsonstr) {
        long ret = -1;
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                ret = code != null ? Long.parseLong(code) : -1;

                if (ret != 0)
                    return ret;
            }

            if (json.has("getCar")) {
               car = getString("getCar");
            }

            if (json.has("getCarTime")) {
                carTime = getInt2("getCarTime");
            }

            if (json.has("getVip")) {
                vip = getString("getVip");
            }

            if (json.has("getVipTime")) {
                vipTime = getInt2("getVipTime");
            }

            if (json.has("getMoney")) {
                money = getString("getMoney");
            }

            if (json.has("getMoneyInviter")) {
                moneyInviter = getString("getMoneyInviter");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
