/*
 * Reads a total message count into messageTotalCount and returns the numeric TagCode, or -1 when
 * TagCode is absent or not a number.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class NewMessageCountParser extends Parser {
    public int messageTotalCount;

    /**
     * 解析http 格式
     */
    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                if (tempTag != null) {
                    tagCode = Long.parseLong(tempTag);
                }
            }
            // Read whatever TagCode holds, including a non-zero code, and also when TagCode is
            // missing.
            messageTotalCount = getInt2("msgTotalCount");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }
}
