/*
 * Turns a socket message with a "list" array into UnLockGift objects, hands the whole list to the
 * GiftDataManager singleton, and then asks the manager to refresh gift status. Parsing is all or
 * nothing: the manager is only updated once every entry has been read.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.UnLockGift;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnlockGiftListParser extends SocketBaseParser {

    private static final String TAG = UnlockGiftListParser.class.getSimpleName();

    public UnlockGiftListParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseFields() {
        // Without a "list" key the message is ignored and the manager keeps its current unlock
        // list.
        if (json.has("list")) {
            parseGiftUnlock(getString("list"));
        }
    }

    /**
     * 解析礼物解锁信息
     */
    private void parseGiftUnlock(String jsonContent) {
        // The raw array text is logged before parsing, so a malformed payload can still be seen in
        // the log.
        Log.logTaskMessage(TAG, "parseGiftUnlock->" + jsonContent);
        try {
            JSONArray array = new JSONArray(jsonContent);
            int length = array.length();
            // An empty array makes no call on the manager, so an empty list never clears earlier
            // unlock data.
            if (length > 0) {
                ArrayList<UnLockGift> tipGifts = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // Each element must be a JSON object; any other element throws, and the catch
                    // below drops the whole batch.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    Log.logInfo(TAG, "unlock gift json:" + jsonObject.toString());
                    UnLockGift gift = new UnLockGift();
                    // Each field is copied only when its key is present, so a missing key leaves
                    // the UnLockGift default for that field.
                    if (jsonObject.has("giftId")) {
                        gift.setGiftId(jsonObject.getInt("giftId"));
                    }
                    if (jsonObject.has("message")) {
                        gift.setName(jsonObject.getString("message"));
                    }
                    // The "isForbidden" value is stored through setUnlockCount.
                    if (jsonObject.has("isForbidden")) {
                        gift.setUnlockCount(jsonObject.getInt("isForbidden"));
                    }
                    tipGifts.add(gift);
                }

                // The list is handed over only after the loop, so a failure on any entry leaves
                // the manager untouched.
                GiftDataManager.getInstance().setUnlockGifts(tipGifts);
                GiftDataManager.getInstance().refreshGiftStatus(2);
            }
        } catch (Exception e) {
            Log.logTaskMessage(TAG, "parseGiftUnlock Exception : " + e.toString());
            e.printStackTrace();
        }
    }
}
