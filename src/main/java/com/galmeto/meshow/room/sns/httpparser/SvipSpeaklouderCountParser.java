/*
 * Reads SVIP speaker usage and price counts from a response and returns TagCode. The four public
 * fields are set only when the code is 0.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SvipSpeaklouderCountParser extends Parser {
	public long usedCount;
	public long totalCount;
	public long originalPrice;
	public long nowPrice;

	@Override
	public long parse(String jsonString) {
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				tag = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (tag != 0) {
					return tag;
				}
				// Each count is read only when its key is present, and an absent key keeps the
				// field's prior value, which is 0 on a new parser. A missing TagCode skips all
				// four and returns -1.
				if (json.has("usedCount")) {
					usedCount = json.getLong("usedCount");
				}

				if (json.has("totalCount")) {
					totalCount = json.getLong("totalCount");
				}

				if (json.has("originalPrice")) {
					originalPrice = json.getLong("originalPrice");
				}

				if (json.has("nowPrice")) {
					nowPrice = json.getLong("nowPrice");
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		return tag;
	}

}
