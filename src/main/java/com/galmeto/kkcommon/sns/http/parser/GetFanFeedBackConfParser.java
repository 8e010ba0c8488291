/*
 * Reads four fan feedback limits into public int fields when TagCode is zero.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class GetFanFeedBackConfParser extends Parser {

	public int fanFeedbackMax;
	public int fanFeedbackMin;
	public int fanFeedbackDayLimit;
	public int fanFeedbackAmount;

	@Override
	public long parse(final String jsonString) {
		long code = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				long tagCode = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;
				if (tagCode != 0)
					return tagCode;

				// Each field is set only if its key exists, so a missing key keeps the default or
				// a value from an earlier parse.
				if (json.has("fanFeedbackMax")) {
					fanFeedbackMax = getInt2("fanFeedbackMax");
				}
				if (json.has("fanFeedbackMin")) {
					fanFeedbackMin = getInt2("fanFeedbackMin");
				}
				if (json.has("fanFeedbackDayLimit")) {
					fanFeedbackDayLimit = getInt2("fanFeedbackDayLimit");
				}
				if (json.has("fanFeedbackAmount")) {
					fanFeedbackAmount = getInt2("fanFeedbackAmount");
				}
				// Returns 0 here, equal to tagCode after the check above.
				code = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;

	}

}
