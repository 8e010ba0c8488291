/*
 * Static helper that maps one JSON seat entry to a DateSeat, with defaults for missing keys; the
 * private constructor prevents instances.
 */
package com.galmeto.meshow.room.sns.socketparser;

import com.galmeto.kkcommon.struct.DateSeat;

import org.json.JSONObject;

/**
 * Reads the seats of a date (song) room from their JSON entries.
 */
public final class DateParseUtil {

    private DateParseUtil() {
    }

    /**
     * Builds one seat from an entry, or returns null when the entry has no userId. The portrait
     * key follows HtmlParser: the camelCase key wins over the snake_case one.
     */
    public static DateSeat parseDateSeat(JSONObject json) {
        // Only a missing userId key returns null; a present value, even 0, passes.
        if (json == null || !json.has("userId")) {
            return null;
        }
        DateSeat seat = new DateSeat();
        seat.setUserId(json.optLong("userId"));
        seat.setNickName(json.optString("nickname"));
        // When neither portrait key is present, the portrait URL is an empty string.
        seat.setPortraitUrl(json.optString("portraitPath128", json.optString("portrait_path_128")));
        // A missing gender becomes 1; a missing seatIndex becomes 0 and a missing speaking becomes
        // false.
        seat.setSex(json.optInt("gender", 1));
        seat.seatIndex = json.optInt("seatIndex");
        seat.speaking = json.optBoolean("speaking");
        return seat;
    }
}
