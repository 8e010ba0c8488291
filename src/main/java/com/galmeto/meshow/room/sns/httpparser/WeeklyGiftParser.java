/*
 * Parses a weekly gift list reply whose TagCode must be "0". Each rankList entry with a userId
 * becomes a GiftNode appended to giftNodes. The reply's keys are copied into GiftNode fields one
 * by one, and position is read when present. A failure inside the list keeps the nodes already
 * built and still returns 0.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.GiftNode;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class name: WeeklyGiftParser<br>
 * Description:解析周礼物榜<br>
 */
public class WeeklyGiftParser extends Parser {

    /**
     * Written only when the reply has position, so it keeps its previous value, initially 0,
     * otherwise.
     */
    public int position;
    /**
     * Only appended to, so repeated parse calls on one instance accumulate nodes.
     */
    public ArrayList<GiftNode> giftNodes = new ArrayList<GiftNode>();

    private final String logTag = "WeeklyGiftParser";
    private final String rankListKey = "rankList";
    private final String positionKey = "position";

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCodeStr = json.getString("TagCode");
                // For example, "TagCode":"0" continues and "TagCode":"40001" returns 40001.
                // Non-numeric text throws and ends in -1.
                long state = tagCodeStr != null ? Long.parseLong(tagCodeStr) : -1;
                if (state != 0) {
                    return state;
                }

                if (json.has(positionKey))
                    position = json.getInt(positionKey);
                String temp = getString(rankListKey);
                if (temp != null) {
                    // This inner try keeps a broken rank list from changing the result. An
                    // exception stops the loop, keeps the nodes added so far, and still returns 0.
                    try {
                        JSONArray array = new JSONArray(temp);
                        int len = array.length();
                        GiftNode node = null;
                        JSONObject object = null;
                        for (int i = 0; i < len; i++) {
                            // skip empty entries
                            if (array.get(i) == null
                                    || array.get(i).toString().equals("null")) {
                                continue;
                            }
                            object = (JSONObject) array.get(i);
                            node = new GiftNode();
                            // Entries without userId are dropped. Each optional key left out keeps
                            // the GiftNode default, and a wrongly typed value throws into the
                            // inner catch.
                            if (object.has("userId")) {
                                node.giftId = object.getLong("userId");
                                if (object.has("giftId"))
                                    node.giftType = object.getInt("giftId");
                                if (object.has("giftName"))
                                    node.name = object.getString("giftName");
                                if (object.has("giftCount"))
                                    node.price = object.getInt("giftCount");
                                if (object.has("giftWorth"))
                                    node.comboCount = object.getInt("giftWorth");
                                if (object.has("nickName"))
                                    node.category = object.getString("nickName");
                                if (object.has("actorLevel"))
                                    node.rank = object.getInt("actorLevel");
                                if (object.has("giftPic"))
                                    node.thumbUrl = object.getString("giftPic");
                                if (object.has("portrait_path_128"))
                                    node.description = object.getString("portrait_path_128");
                                if (object.has("onlineCount"))
                                    node.sortOrder = object.getInt("onlineCount");
                                if (object.has("liveType"))
                                    node.count = object.getInt("liveType");
                                if (object.has("roomSource"))
                                    node.priority = object.getInt("roomSource");
                                if (object.has("screenType"))
                                    node.duration = object.getInt("screenType");

                                giftNodes.add(node);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 0 here, whatever happened while reading the list.
                return state;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 covers a missing TagCode, malformed JSON and a non-numeric TagCode.
        return -1;
    }
}
