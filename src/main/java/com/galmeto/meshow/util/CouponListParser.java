/*
 * Parses coupon JSON into Coupon objects in one pass. The first character of the text decides
 * between the array form and the wrapped form. Any parse error is logged and the list is returned
 * as it stands, which is then empty, because only the initial parse can throw.
 */
package com.galmeto.meshow.util;

import com.galmeto.meshow.fillmoney.Coupon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the coupon list of a recharge: either a JSON array of coupons, or an object holding that
 * array under "couponList". Each coupon gives its id ("couponId", or "id") and its bonus percent
 * ("rechargeValue"). Text that is no such JSON gives an empty list.
 */
public class CouponListParser {

    public static List<Coupon> parse(String data) {
        List<Coupon> coupons = new ArrayList<>();
        try {
            // Null or blank input becomes "", which falls to the object branch, fails to parse and
            // gives an empty list.
            String text = data == null ? "" : data.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text)
                    : new JSONObject(text).optJSONArray("couponList");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Coupon coupon = new Coupon();
                // "couponId" is used when it is present and numeric; otherwise "id" is used, and a
                // coupon with neither gets 0. For example, {"id":7,"rechargeValue":10} gives id 7
                // and value 10. Entries that aren't JSON objects are skipped.
                coupon.setId(item.optInt("couponId", item.optInt("id")));
                coupon.setRechargeValue(item.optInt("rechargeValue"));
                coupons.add(coupon);
            }
        } catch (JSONException e) {
            Logger.e("CouponListParser", "bad coupon list: " + e.getMessage());
        }
        return coupons;
    }
}
