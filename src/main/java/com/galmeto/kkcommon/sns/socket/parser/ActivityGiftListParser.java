/*
 * Turns a giftList array carried in a socket message into StockGift objects marked as activity
 * gifts and hands them to the shared GiftDataManager singleton. parseBody acts only when the key
 * is present, passing its string form to parseGiftList, which parses every element, copies
 * whichever fields exist, then adds the default category before updating the gift list. Any parse
 * failure is printed and the whole batch is dropped, so one malformed element leaves the manager
 * untouched.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.content.Context;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.util.Log;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGiftListParser extends SocketBaseParser {
	private static final String logTag = ActivityGiftListParser.class.getSimpleName();

	private Context context;

	public ActivityGiftListParser(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

	private void parseGiftList(String giftAry) {
		Log.logTaskMessage(logTag, "parseGift->" + giftAry);
		try {
			JSONArray ary = new JSONArray(giftAry);
			int nary = ary.length();
			// An empty array skips both manager calls, so no category is added and no list update
			// happens.
			if (nary > 0) {
				Vector<Gift> gifts = new Vector<Gift>();
				for (int i = 0; i < nary; i++) {
					// The cast throws if an element is not a JSON object; the catch below then
					// abandons the whole batch before the manager is called.
					JSONObject jsonGift = (JSONObject) ary.get(i);
					Log.logInfo(logTag, "gift json:" + jsonGift.toString());

					StockGift gift = new StockGift();

					if(jsonGift.has("giftId"))
						gift.setId(jsonGift.getInt("giftId"));
					if (jsonGift.has("giftName"))
						gift.setName(jsonGift.getString("giftName"));
					if (jsonGift.has("unit"))
						gift.setUnit(jsonGift.getString("unit"));
					if (jsonGift.has("sendPrice"))
						gift.setSendPrice(jsonGift.getLong("sendPrice"));
					// desc fills both the description and the notice of the gift.
					if (jsonGift.has("desc")) {
						gift.setDesc(jsonGift.getString("desc"));
						gift.setNotice(jsonGift.getString("desc"));
					}
					if (jsonGift.has("interval"))
						gift.setInterval(jsonGift.getLong("interval"));
					if (jsonGift.has("maxPerDay"))
						gift.setMaxPerDay(jsonGift.getInt("maxPerDay"));
					if (jsonGift.has("maxKeep"))
						gift.setMaxKeep(jsonGift.getInt("maxKeep"));
					if (jsonGift.has("toast"))
						gift.setToast(jsonGift.getString("toast"));
					gift.setActivityGift(true);
					gifts.add(gift);
				}
				// The default category is ensured before the list update runs.
				GiftDataManager.getInstance().addDefaultCategory();
				GiftDataManager.getInstance().updateGiftList(gifts, true, true);
				gifts.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseBody() {
		//礼物列表
		if(json.has("giftList")){
			// The value is passed on as a string and parsed again as an array inside
			// parseGiftList.
			parseGiftList(getString("giftList"));
		}
	}
}
