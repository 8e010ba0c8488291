/*
 * Runs RoomParser's parse, then always reads the recommended-room total and list from the same
 * response, whatever code came back. Recommended rooms are appended to a list created once, so
 * repeated parses accumulate rooms. Their paths use the inherited pathPrefix.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.ArrayList;

public class MyAnchorParser extends RoomParser {
    private final String recommendRoomListKey = "recommendRoomList",
            recommendRoomTotalKey = "recommendRoomTotal";

    private int roomTotal2;
    private ArrayList<RoomNode> roomList = new ArrayList<>();

    @Override
    public long parse(String jsonStr) {
        long retCode = super.parse(jsonStr);
        roomTotal2 = getInt2(recommendRoomTotalKey);
        String roomlist = getString(recommendRoomListKey);
        if (!TextUtils.isEmpty(roomlist)) {
            roomList.addAll(HtmlParser.parseRoomNodeList(roomlist, pathPrefix));
        }
        return retCode;
    }
}
