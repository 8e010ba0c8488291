/*
 * Reads the reply's TagCode and, only when it is 0, stores amount in the public field. A nonzero
 * tag returns at once, and -1 means there was no TagCode or parsing failed.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

/**
 * 
 *分享转发开启红包
 */
public class OpenSharBonusParser extends Parser {

	public long amount;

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
				if (tag != 0)
					return tag;
				
				amount = getLong2("amount");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
