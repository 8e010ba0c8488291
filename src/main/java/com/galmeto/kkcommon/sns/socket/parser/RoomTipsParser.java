/*
 * Reads an optional tip dialog from the message: description, title, confirm label and confirm
 * jump URL, each copied only when its key exists, so absent keys stay null.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomTipsParser extends SocketBaseParser {

    private String description;
    private String title;
    private String confirmText;
    private String confirmJumpUrl;

    public RoomTipsParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        // One try covers all four reads, so a failing read skips the keys after it.
        try {
            if (json.has("desc")) {
                description = json.getString("desc");
            }
            if (json.has("title")) {
                title = json.getString("title");
            }
            if(json.has("confirm")) {
                confirmText = json.getString("confirm");
            }
            if(json.has("confirmJump")){
                confirmJumpUrl = json.getString("confirmJump");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void afterParse() {}
}
