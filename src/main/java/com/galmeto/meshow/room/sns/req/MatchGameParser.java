/*
 * Parses a match event reply. It reads TagCode first and, only when that code is 0, copies
 * startTime, endTime, roomId and roomSource from the JSON into private fields.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

/**
 * 大赛赛事信息解析
 */
public class MatchGameParser extends Parser {

    private final String startTimeKey = "startTime";
    private final String endTimeKey = "endTime";
    private final String roomIdKey = "roomId";
    private final String roomSourceKey = "roomSource";

    private long startTime;
    private long endTime;
    private long roomId;
    private int roomSource;

    public MatchGameParser() {

    }

    /**
     * Returns -1 when the text is not valid JSON, has no TagCode, or has an unparsable TagCode. A
     * nonzero code is returned at once, without reading the other fields. Otherwise it returns 0
     * after reading whichever of the four keys are present; absent keys keep their earlier values.
     * Example: {"TagCode":"0","roomId":12} sets roomId to 12 and returns 0.
     */
    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null) {
                    tagCode = Long.parseLong(code);
                }

                if (tagCode != 0) {
                    return tagCode;
                }

                if (json.has(startTimeKey)) {
                    startTime = getLong2(startTimeKey);
                }

                if (json.has(endTimeKey)) {
                    endTime = getLong2(endTimeKey);
                }

                if (json.has(roomIdKey)) {
                    roomId = getLong2(roomIdKey);
                }

                if (json.has(roomSourceKey)) {
                    roomSource = getInt2(roomSourceKey);
                }
            }
        } catch (Exception e) {
            // An exception thrown while reading a field still returns the tagCode reached so far,
            // so a 0 result can come with only some fields filled.
            e.printStackTrace();
        }

        return tagCode;
    }
}
