/*
 * Builds ActionBonus entries from the redPackets array of a reply whose TagCode is 0. Any other
 * tag returns before count, maxRedPacket or the list are touched. The optInt, optLong and
 * optString calls make a missing item key give 0 or an empty string instead of ending the loop.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.ActionBonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNonDailyBonusListParser extends Parser {

	private ArrayList<ActionBonus> bonusList; 
	
	private int count;
	
	private long maxRedPacket;
	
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
				
				count = getInt2("count");
				maxRedPacket = getLong2("maxRedPacket");
				if (json.has("redPackets")) {
					JSONArray json =  this.json.getJSONArray("redPackets");
					if (json != null && json.length() > 0) {
						bonusList = new ArrayList<ActionBonus>();
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = (JSONObject) json.get(i);
							if (item != null) {
								ActionBonus actionBonus = new ActionBonus();
								// Keys go to fields exactly as written: amount gets redPacketId,
								// actionCount gets type, bonusType gets amount, actionTime gets
								// userId.
								actionBonus.amount = item.optInt("redPacketId");
								actionBonus.actionCount = item.optInt("type");
								actionBonus.bonusType = item.optInt("amount");
								actionBonus.actionTime = item.optLong("userId");
								actionBonus.actionIcon = item.optString("nickname");
								actionBonus.actionName = item.optString("desc");
								
								// Every entry receives the same reply-level maxRedPacket value in
								// actionId.
								actionBonus.actionId = maxRedPacket;
								
								bonusList.add(actionBonus);
								}
							}
						}
					}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
