/*
 * Rebuilds the backpack gift list from a socket message's giftList array and pushes it into
 * GiftDataManager. parse hands the array text to parseGifts only when the key exists; parseGifts
 * turns each element into a StockGift and keeps those that have any valid or invalid count. It
 * then adds the default category, replaces the list and refreshes gift status, in that order.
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

/**
 * 背包礼物列表
 */
public class StockGiftListParser extends SocketBaseParser {

	private static final String logTag = StockGiftListParser.class.getSimpleName();
	
	private Context context;

	public StockGiftListParser(JSONObject jsonObject, Context context) {
		super(jsonObject);
		this.context = context;
	}
	
	private void parseGifts(String nodeGift){
		Log.logTaskMessage(logTag, "parseGift->" + nodeGift);
		JSONArray jGiftList = null;
		try {
			jGiftList = new JSONArray(nodeGift);
			int giftListLen = jGiftList.length();

			// An empty array leaves GiftDataManager untouched.
			if (giftListLen > 0) {
				Vector<Gift> giftList = new Vector<Gift>();
				JSONObject jGift = null;
				StockGift gift = null;

				for (int i = 0; i < giftListLen; i++) {
					// An element that is not an object throws here, and the shared catch abandons
					// the whole update before GiftDataManager is called.
					jGift = (JSONObject) jGiftList.get(i);
					Log.logInfo(logTag, "gift json:" + jGift.toString());
					// quantity defaults to 0 when the key is absent.
					long quantity = 0;
					if (jGift.has("quantity"))
						quantity = jGift.getLong("quantity");
					gift = new StockGift();
					if (jGift.has("giftId"))
						gift.setId(jGift.getInt("giftId"));
					if (jGift.has("giftName"))
						gift.setName(jGift.getString("giftName"));
					if (jGift.has("unit"))
						gift.setUnit(jGift.getString("unit"));
					gift.setGiftCount(quantity);
					gift.setUnvalidCount(jGift.optInt("invalidQuantity"));
					gift.setActivityGift(false);
					gift.setPrice(jGift.optLong("sendPrice"));
					String desc = jGift.optString("desc");
					gift.setDesc(desc);
					gift.setNotice(desc);
					gift.setGoldCoinFlag(jGift.optInt("goldCoinFlag"));
					gift.setExpireTime(jGift.optLong("expireTime"));

					// A gift is dropped only when both counts are zero or less: quantity 0 with
					// invalidQuantity 2 is kept, while quantity 0 with no invalidQuantity is
					// dropped.
					if (!(gift.getGiftCount() <= 0 && gift.getUnvalidCount() <= 0))
							giftList.add(gift);
				}

				// 增加礼物默认页
				GiftDataManager.getInstance().addDefaultCategory();
				GiftDataManager.getInstance().updateGiftList(giftList, false, true);
				GiftDataManager.getInstance().refreshGiftStatus(0);
				giftList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parse() {
		//礼物更新
		String nodeGift = null;
		
		if (json.has("giftList")) {
			nodeGift = getString("giftList");
			parseGifts(nodeGift);
		}
	}
}
