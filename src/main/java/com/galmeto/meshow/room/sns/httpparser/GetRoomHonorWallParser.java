/*
 * Reads a room id and its honor-wall medal list from a JSON reply whose TagCode is 0 and exposes
 * them through getRoomId and getMedals. Other codes are returned as is; a missing TagCode or bad
 * JSON gives -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetRoomHonorWallParser extends Parser {

    private final String medalListKey = "medalList";
    private final String roomIdKey = "roomId";

    /**
     * Null until a reply with code 0 carries medalList.
     */
    private ArrayList<UserMedal> medals;
    private long roomId = 0;

    public GetRoomHonorWallParser() {
    }

    public ArrayList<UserMedal> getMedals() {
        return medals;
    }

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                result = resultCode != null ? Long.parseLong(resultCode) : -1;
                if (result != 0) {
                    return result;
                }
                if (json.has(roomIdKey)) {
                    // getLong throws on a non-numeric value, which ends parsing with the code 0
                    // already stored in result, so medals is then left unset.
                    roomId = json.getLong(roomIdKey);
                }
                if (json.has(medalListKey)) {
                    String medalList = json.getString(medalListKey);
                    if (null != medalList) {
                        // The medal text goes to HtmlParser.parseMedalListWithOption with true as
                        // the option flag.
                        medals = HtmlParser.parseMedalListWithOption(medalList, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getRoomId() {
        return roomId;
    }
}
