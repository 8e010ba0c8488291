/*
 * Turns a share red-packet reply with TagCode 0 into SharBonus items in the public bonusList,
 * while a nonzero tag returns before anything is read. The reply-level redPacketDate and
 * maxRedPacket values are copied into every item. The opt lookups let a missing item key default
 * to 0 or an empty string.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.SharBonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *转发分享的礼物列表数据处理
 *
 */
public class GetSharBonusListParser extends Parser {

	/**
	 * Null until a reply with a non-empty redPackets array is parsed, and replaced by each such
	 * parse.
	 */
	public ArrayList<SharBonus> bonusList; 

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
				
				String sharTitle = getString("redPacketDate");
				long shareAmount = getLong2("maxRedPacket");
				if (json.has("redPackets")) {
					JSONArray json =  this.json.getJSONArray("redPackets");
					if (json != null && json.length() > 0) {
						bonusList = new ArrayList<SharBonus>();
						for (int i = 0; i < json.length(); i++) {
							JSONObject item = (JSONObject) json.get(i);
							if (item != null) {
								SharBonus dailyBonus = new SharBonus();
								// Keys map as written: amount from redPacketRuleId, shareNote from
								// redPacketName, shareCount from maxAmount, shareRatio from state.
								dailyBonus.amount = item.optInt("redPacketRuleId");
								dailyBonus.shareNote = item.optString("redPacketName");
								dailyBonus.shareCount = item.optInt("maxAmount");
								dailyBonus.shareRatio = item.optInt("state");
								dailyBonus.shareTitle = sharTitle;
								dailyBonus.shareAmount = shareAmount;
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
