/*
 * Parses a room's activity banner reply into a new RoomActivityInfo, copying icons, colours, link,
 * gift id and the personal and family rank figures field by field.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.RoomActivityInfo;

import org.json.JSONObject;

public class RoomActivityInfoParser extends Parser {
    public RoomActivityInfo activityInfo;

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

                // A fresh object is built for each successful parse, so activityInfo stays null
                // when TagCode is missing or non-zero.
                activityInfo = new RoomActivityInfo();
                activityInfo.activityIcon = getString("activityIcon");
                activityInfo.statisticUnit = getString("statisticUnit");
                activityInfo.giftId = getInt2("giftId");
                activityInfo.androidIcon = getString("androidIcon");
                activityInfo.activityUrl = getString("activityUrl");
                activityInfo.backgroundRgb = getString("backgroundRgb");
                activityInfo.textRgb = getString("textRgb");
                activityInfo.order = getInt2("order");
                activityInfo.totalCount = getInt2("totalCount");
                activityInfo.diffCount = getInt2("diffCount");
                activityInfo.roomShowType = getInt2("roomShowType");
                activityInfo.familyDiffCount = getInt2("familyDiffCount");
                activityInfo.familyOrder = getInt2("familyOrder");
                activityInfo.familyTotalCount = getInt2("familyTotalCount");

                // A reply with code 0 but no usable link, meaning empty or the literal text
                // "null", is reported as -92 even though activityInfo has already been filled.
                if (TextUtils.isEmpty(activityInfo.activityUrl) || "null".equals(activityInfo.activityUrl))
                    ret = -92;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a non-numeric TagCode, yields -103 instead of the -1 used
            // when TagCode is absent.
            ret = -103;
        }
        return ret;
    }
}
