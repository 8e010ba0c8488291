/*
 * Reads the gifts granted for a finished newbie task. After a TagCode of 0, the giftId of each
 * gifts entry is looked up through GiftDataManager.loadGift. The callback copies the loaded gift's
 * id, name and unit, plus the entry's count, into a StockGift in gifts.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewbieTaskFinishParser extends Parser {

    private List<StockGift> gifts;

    /**
     * Combines loaded Gift data with the count from the JSON entry, and relies on parse having
     * created gifts first.
     */
    private void addStockGift(JSONObject item , Gift gift) {

        StockGift sGift = new StockGift();
        sGift.setId(gift.getId());
        sGift.setName(gift.getName());
        sGift.setUnit(gift.getUnit());
        sGift.setGiftCount(item.optInt("count"));
        gifts.add(sGift);
    }

    /**
     * 解析http 格式
     */
    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            // Without TagCode the result is -1 and gifts is not read.
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                tagCode = tempTag != null ? Long.parseLong(tempTag) : -1;
                if (tagCode != 0) {
                    return tagCode;
                }
                // A missing gifts key leaves gifts unchanged, and an empty array gives an empty
                // list.
                JSONArray giftList = json.optJSONArray("gifts");
                if (giftList != null) {
                    gifts = new ArrayList<>();
                    for (int i = 0; i < giftList.length(); i++) {
                        JSONObject object = giftList.getJSONObject(i);
                        int giftId = object.optInt("giftId");
                        // A StockGift is added only when loadGift invokes the callback, so the
                        // order and completeness of gifts follow those callbacks.
                        GiftDataManager.getInstance().loadGift(giftId, gift ->
                                addStockGift(object, gift));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }
}
