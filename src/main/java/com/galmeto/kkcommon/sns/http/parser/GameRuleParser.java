/*
 * Stores the gameRule and gameDetail strings in private fields once TagCode is zero.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class GameRuleParser extends Parser {
	private String gameRule;
	private String gameDetail;
	@Override
	public long parse(String jsonStr) {
		// Remains -1 if TagCode is absent or parsing throws.
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if(json.has("TagCode")) {
    			String tagCodeStr = json.getString("TagCode");
    			tag = (tagCodeStr!=null)?Long.parseLong(tagCodeStr):-1;
    			// A nonzero code returns before the strings are read, so earlier values stay.
    			if(tag != 0)
    				return tag;
    			gameRule = json.optString("gameRule");
    			gameDetail = json.optString("gameDetail");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}
	
	

}
