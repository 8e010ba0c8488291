/*
 * Reads lastReadTime when TagCode is zero, and returns a non-zero TagCode as is. A missing
 * TagCode, a missing time or any exception all return 0, so 0 does not show that the field was
 * set.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class UserLastReadTimeParser extends Parser {

	public long lastReadTime;

    @Override
    public long parse(String response) {

        try {
            json = new JSONObject(response);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                long tagCode = tagCodeString != null ? Long.parseLong(tagCodeString) : -1;
                if (tagCode != 0)
                    return tagCode;

                if (json.has("lastReadTime")) {
	                // optLong yields 0 when the value cannot be read as a long.
	                lastReadTime = json.optLong("lastReadTime");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
