/*
 * Reads everything in the constructor. The two counts come straight from the message, 0 when
 * absent. Each object in "userList" becomes a ChatTarget with id, nickname, gender and rich level,
 * in the array's order.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.room.chat.ChatTarget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the room's member list from a socket message: the members, and the room's total and
 * guest counts.
 */
public class RoomMemberParser {

    private final int totalCount;
    private final int guestCount;
    private final ArrayList<ChatTarget> memberList = new ArrayList<>();

    public RoomMemberParser(JSONObject json) {
        totalCount = json.optInt("userCount");
        guestCount = json.optInt("guestCount");
        JSONArray list = json.optJSONArray("userList");
        // The null check sits in the loop condition, so a missing "userList" gives an empty page
        // while the counts above are still read.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            if (user != null) {
                ChatTarget member = new ChatTarget(user.optLong("userId"), user.optString("nickname", null));
                // Gender defaults to 1 when absent, while richLevel defaults to 0.
                member.gender = user.optInt("gender", 1);
                member.richLevel = user.optInt("richLevel");
                memberList.add(member);
            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getGuestCount() {
        return guestCount;
    }

    /**
     * The list itself is returned, so changes a caller makes show up in later calls.
     */
    public ArrayList<ChatTarget> getMemberList() {
        return memberList;
    }
}
