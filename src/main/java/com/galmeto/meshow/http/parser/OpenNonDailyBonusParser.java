/*
 * Reads only TagCode and returns it as a long, with -1 when the key is missing or parsing fails;
 * nothing else is kept.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class OpenNonDailyBonusParser extends Parser {

	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				if (tagStr != null) {
					tag = Long.parseLong(tagStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
