/*
 * Maps an order-manager response onto OrderManagerInfoBean with GsonUtil whenever TagCode is
 * present, whatever its value. Returns the numeric TagCode, or -1 when it is missing or
 * unreadable.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.OrderManagerInfoBean;

import org.json.JSONObject;

public class OrderManagerInfoParser extends Parser {
    private OrderManagerInfoBean orderInfo;

    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                tagCode = tempTag != null ? Long.parseLong(tempTag) : -1;
                // The raw body, not the parsed json, is mapped, and this happens for non-zero
                // codes as well.
                orderInfo = GsonUtil.fromJson(jsonStr, OrderManagerInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }
}
