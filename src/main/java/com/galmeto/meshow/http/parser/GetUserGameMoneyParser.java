/*
 * Returns the reply's TagCode and stores gameMoney whenever TagCode exists, even when the tag is
 * nonzero. It returns -1 when TagCode is absent or the text fails to parse.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class GetUserGameMoneyParser extends Parser {

	private long gameMoney;
	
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
				gameMoney = getLong2("gameMoney");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
