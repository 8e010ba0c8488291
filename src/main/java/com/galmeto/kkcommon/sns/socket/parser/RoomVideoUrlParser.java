/*
 * Reads a room's stream address from a socket message: room id, live type, a single mediaAddress
 * and an address map keyed by level. Every read is guarded by has, and one catch around all of
 * them means a failing read stops the later ones, leaving them at their defaults.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间视频地址解析
 */
public class RoomVideoUrlParser extends SocketBaseParser {
    /**
     * Created in the constructor, so it is empty rather than null when addressMap is absent.
     */
    private Map<String, String> addressMap; // mediaAddress的另一种方式
    private String mediaAddress; // 视频流地址
    private int liveType;

    private long roomId;

    public RoomVideoUrlParser(JSONObject jsonObject) {
        super(jsonObject);
        addressMap = new HashMap<>();
    }

    public String getMediaAddress() {
        return mediaAddress;
    }

    public void parse() {
        try {
            if (json.has("roomId")) {
                roomId = json.getLong("roomId");
            }
            if (json.has("liveType")) {
                liveType = json.getInt("liveType");
            }
            if (json.has("mediaAddress")) {
                mediaAddress = json.getString("mediaAddress");
            }
            // The literal text "null" is treated as no address.
            if ("null".equals(mediaAddress)) {
                mediaAddress = null;
            }
            if (json.has("addressMap")) {
                JSONObject jsonObject = json.getJSONObject("addressMap");
                // Only the level5, level7 and level10 entries are copied; other keys are ignored.
                if (jsonObject.has("level5")) {
                    addressMap.put("level5", jsonObject.getString("level5"));
                }
                if (jsonObject.has("level7")) {
                    addressMap.put("level7", jsonObject.getString("level7"));
                }
                if (jsonObject.has("level10")) {
                    addressMap.put("level10", jsonObject.getString("level10"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
