/*
 * Parses a room list response into RoomNode objects and keeps the path prefix and next-page flag
 * from the data block.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

public class HotRiseRoomParser extends Parser {

    public ArrayList<RoomNode> rooms = new ArrayList<>();
    public String pathPrefix;
    public int hasNextPage;

    /**
     * Returns the code from Parser.parseCode, or -2 when the JSON cannot be read. A nonzero code
     * or a missing data object returns before any field is set.
     */
    @Override
    public long parse(String result) {
        try {
            long code = -2;
            json = new JSONObject(result);
            code = Parser.parseCode(result);

            if (code != 0) {
                return code;
            }

            JSONObject dataJSON = json.optJSONObject("data");
            if (dataJSON == null) {
                return code;
            }

            String roomsJSONStr = dataJSON.optString("list");
            pathPrefix = dataJSON.optString("pathPrefix");

            hasNextPage = dataJSON.optInt("hasNextPage");

            // Appends rather than replaces, so parsing several pages into one instance collects
            // all of their rooms.
            if (!TextUtils.isEmpty(roomsJSONStr)) {
                rooms.addAll(HtmlParser.parseRoomNodeList(roomsJSONStr, pathPrefix));
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
    }
}
