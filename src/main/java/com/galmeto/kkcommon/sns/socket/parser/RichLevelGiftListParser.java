/*
 * Turns the "list" array of a socket message into LevelGift objects, hands them to the shared
 * GiftDataManager and then asks it to refresh gift status with flag 3. parseRichLevelGiftList is
 * the entry point, and it does nothing when "list" is absent.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.LevelGift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichLevelGiftListParser extends SocketBaseParser {

    public RichLevelGiftListParser(JSONObject jo) {
        super(jo);
    }

    private void parseLevelGiftArray(String list) {
        try {
            JSONArray array = new JSONArray(list);
            int count = array.length();
            // An empty array leaves the manager's existing level gifts untouched and skips the
            // refresh.
            if (count > 0) {
                ArrayList<LevelGift> levelGifts = new ArrayList<LevelGift>();
                for (int index = 0; index < count; index++) {
                    // The cast expects each element to be an object; any other element, or a
                    // malformed list string, lands in the catch before setLevelGifts, so nothing
                    // is stored.
                    JSONObject giftObject = (JSONObject) array.get(index);
                    LevelGift gift = new LevelGift();
                    if(giftObject.has("giftId")){
                        gift.level = giftObject.getInt("giftId");
                    }
                    if(giftObject.has("richLevel")){
                        gift.maxLevel = giftObject.getInt("richLevel");
                    }
                    levelGifts.add(gift);
                }
                GiftDataManager.getInstance().setLevelGifts(levelGifts);
                GiftDataManager.getInstance().refreshGiftStatus(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void parseRichLevelGiftList() {
        if (json.has("list")) {
            parseLevelGiftArray(getString("list"));
        }
    }
}
