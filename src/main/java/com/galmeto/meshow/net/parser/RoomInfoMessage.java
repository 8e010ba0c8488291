/*
 * Keeps the message and reads its fields only when parse() is called; until then the getters give
 * 0 and null.
 */
package com.galmeto.meshow.net.parser;

import org.json.JSONObject;

/**
 * A room's stream message: the room, the address its live plays from and the id of the
 * recording being made.
 */
public class RoomInfoMessage {

    private final JSONObject json;
    private int roomId;
    private String mediaUrl;
    private String recordId;

    public RoomInfoMessage(JSONObject json) {
        this.json = json;
    }

    public void parse() {
        // A missing roomId reads as 0, while mediaUrl and recordId stay null when absent.
        roomId = json.optInt("roomId");
        mediaUrl = json.optString("mediaUrl", null);
        recordId = json.optString("recordId", null);
    }

    public int getRoomId() {
        return roomId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getRecordId() {
        return recordId;
    }
}
