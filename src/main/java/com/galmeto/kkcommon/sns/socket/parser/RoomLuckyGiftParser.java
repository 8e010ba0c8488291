/*
 * Replaces the gift list of one GiftDataManager category with the gifts named in the message's
 * giftIdList. The work runs in release(), not parse(). It copies the ids, clears the manager's
 * stored gift ids, and asks the manager to load each id through a callback that adds to giftList.
 * It then replaces the gifts of the category whose id equals lightGiftType with giftList's
 * contents at that point.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomLuckyGiftParser extends SocketBaseParser {

    private static final String TAG = "RoomLuckyGiftParser";

    public RoomLuckyGiftParser(JSONObject json) {
        super(json);
    }

    @Override
    public void release() {
        // Logs the whole message before processing it.
        Log.logTaskMessage(TAG, "json = " + json.toString());
        try {
            JSONArray giftIdArray = json.getJSONArray("giftIdList");
            ArrayList<Integer> giftIdList = new ArrayList<>();
            final ArrayList<Gift> giftList = new ArrayList<>();
            for (int i = 0; i < giftIdArray.length(); i++) {
                // Each entry must be an Integer; any other type throws before clearGiftIds runs,
                // and the catch below absorbs it.
                Integer giftId = (Integer) giftIdArray.get(i);
                giftIdList.add(giftId);
            }

            GiftDataManager.getInstance().clearGiftIds();
            for (Integer giftId : giftIdList) {
                GiftDataManager.getInstance().loadGift(giftId, gift -> giftList.add(gift));
            }

            Collection<GiftCategory> mPageTags = GiftDataManager.getInstance().getCategories();
            for (GiftCategory category : mPageTags) {
                // Only the first matching category is replaced; break stops the search.
                if (category.getCategoryId() == GiftDataManager.getInstance().lightGiftType) {
                    category.getGifts().clear();
                    category.getGifts().addAll(giftList);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

}
