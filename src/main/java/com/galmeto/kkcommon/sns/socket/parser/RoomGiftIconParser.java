/*
 * Applies a gift icon highlight message to GiftDataManager. With a non-empty "giftIdList", the ids
 * and the "icon" flag go to setLightGiftIds, the stored ids are cleared and gift status refreshes
 * with flag 1. With an empty list, only the icon flag is stored, as a one-element id array.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.util.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间礼物闪图标控制
 */
public class RoomGiftIconParser extends SocketBaseParser {

    private final static String TAG = RoomGiftIconParser.class.getSimpleName();
    public RoomGiftIconParser(JSONObject jo) {
        super(jo);
    }

    public void parseGiftIcon() {
        Log.logTaskMessage(TAG, "json = " + json.toString());
        try {
            int iconFlag = json.getInt("icon");
            JSONArray giftIdList = json.getJSONArray("giftIdList");
            if (giftIdList.length() > 0) {
                LinkedList<Integer> list = new LinkedList<Integer>();
                for (int i = 0; i< giftIdList.length(); i++) {
                    // Each element must be an Integer; any other value, or a missing key, ends
                    // parsing silently in the empty catch.
                    list.add((Integer)giftIdList.get(i));
                }
                GiftDataManager.getInstance().setLightGiftIds(list, iconFlag);
                GiftDataManager.getInstance().clearGiftIds();
                GiftDataManager.getInstance().refreshGiftStatus(1);
            } else {
                GiftDataManager.getInstance().setGiftIds(new int[]{ iconFlag });
            }
        } catch (Exception e) {

        }
    }
}
