/*
 * Reads the "rankList" array once, in the constructor, into ChatTargets kept in the array's order;
 * a missing array gives an empty list.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.room.chat.ChatTarget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The room's gift rank from a socket message: its "rankList" of users, best first.
 */
public class RankParser {

    private final ArrayList<ChatTarget> rankList = new ArrayList<>();

    public RankParser(JSONObject json) {
        JSONArray list = json.optJSONArray("rankList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            // Entries that aren't objects are skipped, so the list can be shorter than the array;
            // a missing userId becomes 0 and a missing nickname null.
            if (user != null) {
                rankList.add(new ChatTarget(user.optLong("userId"), user.optString("nickname", null)));
            }
        }
    }

    public ArrayList<ChatTarget> getRankList() {
        return rankList;
    }
}
