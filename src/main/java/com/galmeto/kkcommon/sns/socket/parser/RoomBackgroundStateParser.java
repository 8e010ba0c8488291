/*
 * Copies type, status and content from a room background socket message into public fields, and
 * builds a BackgroundInfo from the nested "backgroundInfo" value through Gson when that key is
 * present.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.struct.BackgroundInfo;
import com.galmeto.kkcommon.util.GsonUtil;

import org.json.JSONObject;

public class RoomBackgroundStateParser extends SocketBaseParser {
    public int type;
    public int status;
    public String content;
    public BackgroundInfo backgroundInfo;

    public void parseBackgroundState() {
        type = json.optInt("type");
        status = json.optInt("status");
        content = json.optString("content");
        // Without this key, backgroundInfo stays null on a fresh parser.
        if (json.has("backgroundInfo")) {
            String backgroundStr = json.optString("backgroundInfo");
            backgroundInfo = GsonUtil.fromJson(backgroundStr, BackgroundInfo.class);
        }
    }

    public RoomBackgroundStateParser(JSONObject jo) {
        super(jo);
    }
}
