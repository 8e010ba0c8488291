/*
 * Reads a JSON reply, returns its TagCode as a long and stores the count value whatever that tag
 * is. It returns -1 when TagCode is absent or the text fails to parse.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class GetBonusCountParser extends Parser {

	private int count;
	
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
				count = getInt2("count");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
