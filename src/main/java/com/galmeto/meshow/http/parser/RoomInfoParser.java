/*
 * Parses a room info answer. The status code is read first, and only a zero code builds a new
 * RoomInfo. After any other code, getRoomInfo still returns whatever the last successful parse
 * left, or null if there was none.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.model.RoomInfo;

import org.json.JSONObject;

/**
 * Reads a room's info answer (owner, room name, live state, play address) into a RoomInfo.
 */
public class RoomInfoParser extends Parser {

    private RoomInfo roomInfo;

    @Override
    public long parse(String response) {
        // -1 is returned only if parseCode itself throws. A failure after the code was read still
        // returns that code.
        long code = -1;
        try {
            code = parseCode(response);
            json = new JSONObject(response);
            if (code == 0) {
                roomInfo = new RoomInfo();
                roomInfo.setRoomId(json.optLong("roomId"));
                // With no actorId key, the user id falls back to roomId, so {"roomId":5} gives
                // user id 5.
                roomInfo.setUserId(json.optLong("actorId", json.optLong("roomId")));
                roomInfo.setNickname(json.optString("nickname", null));
                roomInfo.setRoomName(json.optString("roomName", null));
                roomInfo.setLiveState(json.optInt("liveState"));
                roomInfo.getRoomHolder().setPlayUrl(json.optString("playUrl", null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
