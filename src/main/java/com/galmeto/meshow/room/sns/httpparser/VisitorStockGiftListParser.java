/*
 * Reads a visitor's stored gift inventory and hands the gifts with a positive count or invalid
 * count to the shared GiftDataManager. Only a non-empty list updates the manager, in a fixed
 * order: the default category is added, the list is handed over, then gift status is refreshed.
 * The server TagCode is returned, with -1 for a missing TagCode or a failure before the list is
 * reached.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.content.Context;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游客库存礼物列表解析器
 *
 */
public class VisitorStockGiftListParser extends Parser {
    private Context mContext;
    public VisitorStockGiftListParser(Context context)
    {
        this.mContext = context;
    }
    @Override
    public long parse(String jsonString) {
        try {
            json = new JSONObject(jsonString);
            // Without TagCode nothing is read and -1 is returned.
            if (!json.has("TagCode"))
                return -1;
            String ret = json.getString("TagCode");
            long tagcode = -1;
            if (ret != null)
                tagcode = Long.parseLong(ret);
            if (tagcode != 0)
                return tagcode;
            // A success response without a gift list returns 0 and leaves GiftDataManager
            // untouched.
            if (!json.has("storehouseGiftDTOList"))
                return tagcode;
            // Errors in the list are caught here so a successful TagCode is still returned, but
            // the manager is then not updated at all.
            try {
                JSONArray giftListArray = new JSONArray(getString("storehouseGiftDTOList"));

                int giftCount = giftListArray.length();
                if (giftCount > 0) {
                    Vector<Gift> giftList = new Vector<Gift>();
                    for (int i = 0; i < giftCount; i++) {
                        JSONObject giftJsonObj = (JSONObject) giftListArray.get(i);
                        long count = 0;
                        // quantity defaults to 0 when missing.
                        if(giftJsonObj.has("quantity"))
                        {
                            count = giftJsonObj.getLong("quantity");
                        }
                        StockGift tmpGift = new StockGift();
                        if(giftJsonObj.has("giftId"))
                            tmpGift.setId(giftJsonObj.getInt("giftId"));
                        if(giftJsonObj.has("giftName"))
                            tmpGift.setName(giftJsonObj.getString("giftName"));
                        if(giftJsonObj.has("unit"))
                            tmpGift.setUnit(giftJsonObj.getString("unit"));
                        tmpGift.setGiftCount(count);
                        // isNew is required; getBoolean throws if it is missing, which aborts the
                        // whole list through the inner catch.
                        tmpGift.setLight(giftJsonObj.getBoolean("isNew"));
                        tmpGift.setUnvalidCount(giftJsonObj.optInt("invalidQuantity"));
                        tmpGift.setActivityGift(false);
                        tmpGift.setPrice(giftJsonObj.optLong("sendPrice"));

                        //简介
                        tmpGift.setDesc(giftJsonObj.optString("desc"));
                        //通知
                        tmpGift.setNotice(giftJsonObj.optString("desc"));

                        tmpGift.setGoldCoinFlag(giftJsonObj.optInt("goldCoinFlag"));
                        // A gift is kept when either count is positive. For example, quantity 0
                        // with invalidQuantity 2 is kept, while 0 and 0 is dropped.
                        if(tmpGift.getGiftCount() > 0 || tmpGift.getUnvalidCount() > 0)
                            giftList.add(tmpGift);
                    }
                    // 更新礼物列表
                    GiftDataManager.getInstance().addDefaultCategory();
                    // The manager is updated only after the full list is built, so a failure
                    // partway through never reaches it.
                    GiftDataManager.getInstance().updateGiftList(giftList, false, true);
                    GiftDataManager.getInstance().refreshGiftStatus(0);
                    giftList.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tagcode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an outer exception, such as malformed JSON or a non-numeric TagCode.
        return -1;
    }
}
