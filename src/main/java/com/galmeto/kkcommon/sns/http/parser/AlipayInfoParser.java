/*
 * Reads signData, maxAmount, orderId and checkout from a payment reply and returns a result code.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public class AlipayInfoParser extends Parser {
    public String signData;
    public int maxAmount;
    public String orderId;
    public String checkout;

    @Override
    public long parse(String jsonString) {
        long r = -1;
        try {
            json = new JSONObject(jsonString);
            // TagCode parsing has its own try, so a missing or bad code leaves r at -1 but the
            // remaining fields are still read.
            try {
                r = Long.parseLong(getString("TagCode"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            signData = getString("signData");
            // A non-empty signData overrides the code: TagCode 5 with signData present, or no
            // TagCode at all, still returns 0.
            if (!TextUtils.isEmpty(signData))
                r = 0;
            // The key here is all lowercase, unlike orderId and signData.
            maxAmount = getInt2("maxamount");
            orderId = getString("orderId");
            checkout = getString("checkout");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }
}
