/*
 * Reads a gift id response, appending each entry of giftIds to the public list only when TagCode
 * is zero.
 */
package com.galmeto.kkcommon.sns.http.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGiftListParser extends Parser {
	/**
	 * This list is never cleared here, so a second parse on the same instance adds to the ids from
	 * the first.
	 */
	public List <Long> giftIds = new ArrayList<Long>();
	
	@Override
	public long parse(String jsonStr) {
		
		long result = -1;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("TagCode")) {
    			String tagCodeStr = jsonObject.getString("TagCode");
    			result = (tagCodeStr!=null)?Long.parseLong(tagCodeStr):-1;
			}
			// A missing TagCode leaves result at -1, so ids are read only for an explicit zero
			// code.
			if (result != 0) {
				return result;
			}
			JSONArray gameGifts = jsonObject.getJSONArray("giftIds");
			if (gameGifts != null && gameGifts.length() > 0) {
				for (int i = 0; i < gameGifts.length();i++) {
					long giftId = gameGifts.getLong(i);
					giftIds.add(giftId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	 

}
