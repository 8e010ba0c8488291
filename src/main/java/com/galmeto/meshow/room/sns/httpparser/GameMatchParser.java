/*
 * Reads a game match result from a JSON reply: whether the player quit, the game and seat ids, and
 * an optional room node. Values are taken only when TagCode parses to 0. Otherwise that code is
 * returned, or -1 on a missing TagCode or bad JSON, and the fields keep their previous values.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class GameMatchParser extends Parser {
    private final String quitKey = "isQuit";
    private final String gameIdKey = "gameId";
    private final String seatIdKey = "seatId";
    private final String roomInfoKey = "roomInfo";
    
    public boolean quit;
    public int gameId;
    public int seatId;
    public RoomNode roomInfo;

    public GameMatchParser() {
    }

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                long code = resultCode != null ? Long.parseLong(resultCode) : -1;
                if (code != 0) {
                    return code;
                }

                quit = getBoolean(quitKey);

                gameId = getInt2(gameIdKey);

                seatId = getInt2(seatIdKey);

                String roomInfoString = getString(roomInfoKey);
                // roomInfo is sent as a JSON string and parsed again into a RoomNode; when it is
                // empty the field is left as it was, which is null on a new instance.
                if (!TextUtils.isEmpty(roomInfoString)) {
                    roomInfo = HtmlParser.parseRoomNode(new JSONObject(roomInfoString), "");
                }
                result = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
