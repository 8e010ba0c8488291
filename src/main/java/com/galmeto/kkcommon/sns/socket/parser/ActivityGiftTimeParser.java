/*
 * Applies per-gift stock and timing data from a socket message's list array to the GiftDataManager
 * singleton. parseBody forwards the list string only when the key exists; parseGiftTime parses it,
 * builds a StockGift flagged as an activity gift for each element with giftId, getToday, quantity
 * and reset copied when present, then adds the default category and syncs the batch. A failure on
 * any element prints the exception and skips the sync for the whole batch.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.content.Context;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGiftTimeParser extends SocketBaseParser {
    private static final String logTag = ActivityGiftTimeParser.class.getSimpleName();

    private Context context;

    public ActivityGiftTimeParser(JSONObject json, Context context) {
        super(json);
        this.context = context;
    }

    private void parseGiftTime(String giftAry) {
        Log.logTaskMessage(logTag, "parseGiftTime->" + giftAry);
        try {
            JSONArray ary = new JSONArray(giftAry);
            int nary = ary.length();
            // An empty array makes no manager calls at all.
            if (nary > 0) {
                ArrayList<Gift> gifts = new ArrayList<Gift>();
                for (int i = 0; i < nary; i++) {
                    // Each element must be a JSON object; otherwise the cast throws and the catch
                    // drops the batch.
                    JSONObject jsonGift = (JSONObject) ary.get(i);
                    Log.logInfo(logTag, "gift json:" + jsonGift.toString());

                    StockGift gift = new StockGift();

                    if(jsonGift.has("giftId")) {
                        gift.setId(jsonGift.getInt("giftId"));
                    }
                    if (jsonGift.has("getToday")) {
                        gift.setGetToday(jsonGift.getInt("getToday"));
                    }
                    if (jsonGift.has("quantity")) {
                        // quantity is stored as the gift count.
                        gift.setGiftCount(jsonGift.getInt("quantity"));
                    }
                    if (jsonGift.has("reset")) {
                        gift.setReset(jsonGift.getInt("reset"));
                    }
                    gift.setActivityGift(true);
                    gifts.add(gift);
                }
                // The default category is ensured before syncStockGifts receives the list.
                GiftDataManager.getInstance().addDefaultCategory();
                GiftDataManager.getInstance().syncStockGifts(gifts);
                gifts.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseBody() {
        //礼物列表
        if(json.has("list")){
            parseGiftTime(getString("list"));
        }
    }
}
