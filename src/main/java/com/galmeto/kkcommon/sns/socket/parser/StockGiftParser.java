/*
 * Updates one backpack gift's counts from a socket message. parse reads id, quantity, invalid
 * quantity, unit, name and expiry, makes sure the default category exists, then passes the id,
 * both quantities and the unit to GiftDataManager.updateStockGiftCount.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取背包礼物数量解析
 */
public class StockGiftParser extends SocketBaseParser {

    private int giftId;
    private long quantity;
    private long expireTime;
    private String giftName;
    private String unit;

    private Context context;

    public StockGiftParser(JSONObject jsonObject, Context context) {
        super(jsonObject);
        this.context = context;
    }

    public void parse() {
        //礼物更新
        giftId = getInt("giftId");
        // giftId and quantity are -1 when absent and unit may be null; these values go to the
        // manager unchanged.
        quantity = getLong("quantity");
        unit = getString("unit");
        giftName = getString("giftName");
        expireTime = getLong("expireTime");
        // Unlike the getters above, optInt yields 0 for an absent invalidQuantity.
        int invalidQuantity = json.optInt("invalidQuantity");
        ArrayList<StockGift> giftList = new ArrayList<>();
        StockGift sGift = new StockGift();
        sGift.setId(giftId);
        sGift.setGiftCount(quantity);
        sGift.setUnvalidCount(invalidQuantity);
        if (!TextUtils.isEmpty(unit)){
            sGift.setUnit(unit);
        }
        if (TextUtils.isEmpty(giftName)) {
            sGift.setName(giftName);
        }
        sGift.setActivityGift(false);
        sGift.setExpireTime(expireTime);
        giftList.add(sGift);
        // 增加礼物默认页
        GiftDataManager.getInstance().addDefaultCategory();
        giftList.clear();
        //只更新数量
        GiftDataManager.getInstance().updateStockGiftCount(giftId, quantity, invalidQuantity, unit);

    }
}
