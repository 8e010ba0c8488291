/*
 * Turns a daily red-packet list reply into DailyBonus objects held in bonusList. TagCode is parsed
 * first, and any nonzero value returns at once. Only when it is 0 are the reply-wide date, invite
 * count and rich level read and copied into every item built from the redPackets array. It returns
 * -1 when TagCode is missing or the text fails to parse.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.DailyBonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *获取礼金列表数据处理类
 */
public class GetDailyBonusListParser extends Parser {

	/**
	 * Null unless redPackets holds at least one entry, and replaced by a new list on each parse
	 * that reaches that array.
	 */
	private ArrayList<DailyBonus> bonusList; 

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
				
				String currentDate = getString("redPacketDate");
				int currentInvite = getInt2("newUserCount");
				int currentLevel = getInt2("richLevel");
				
				if (json.has("redPackets")) {
					JSONArray json =  this.json.getJSONArray("redPackets");
					if (json != null && json.length() > 0) {
						bonusList = new ArrayList<DailyBonus>();
						for (int i = 0; i < json.length(); i++) {
							// A non-object entry or a missing key (getInt and getString throw)
							// ends the loop inside the catch, keeping the items added so far.
							JSONObject item = (JSONObject) json.get(i);
							if (item != null) {
								DailyBonus dailyBonus = new DailyBonus();
								dailyBonus.level = item.getInt("redPacketLevel");
								dailyBonus.name = item.getString("redPacketName");
								dailyBonus.maxPrice = item.getInt("maxAmount");
								dailyBonus.unlockLevel = item.getInt("minRichLevel");
								dailyBonus.currentLevel = currentLevel;
								dailyBonus.state = item.getInt("state");
								dailyBonus.time = item.getInt("remainingTime");
								dailyBonus.unlockInvite = item.getInt("minNewUserCount");
								dailyBonus.currentInvite = currentInvite;
								dailyBonus.currentDate = currentDate;
								bonusList.add(dailyBonus);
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
