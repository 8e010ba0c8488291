/*
 * Handles the reply to opening a daily bonus: it returns TagCode, and only when that tag is 0
 * reads amount and remainingTime into fields.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

/**
 * 
 *开启用户礼金
 *
 */
public class OpenDailyBonusParser extends Parser {

	private long amount;
	/**
	 * Starts at -1 and changes only on a parse whose TagCode is 0.
	 */
	private long remainingTime = -1;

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
				if (json.has("TagCode")){
					remainingTime = getLong2("remainingTime");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
