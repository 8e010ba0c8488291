/*
 * Parses a room-list response. After a TagCode of 0, the roomList text and pathPrefix go to
 * HtmlParser.parseRoomNodeList, the resulting nodes are appended to rooms, and roomTotal is read.
 * rooms is created once in the constructor and only added to, so several parse calls on one
 * instance accumulate rooms.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新版获取房间信息Parser
 */
public class NewRoomParser extends Parser {
    private final String logTag = "NewRoomParser";

    private final String roomListKey = "roomList";
    private final String roomTotalKey = "roomTotal";
    private final String pathPrefixKey = "pathPrefix";
    private String pathPrefix;

    /**
     * 房间列表
     */
    public ArrayList<RoomNode> rooms;

    /**
     * 房间总数
     */
    public int roomTotal;

    public NewRoomParser() {
        rooms = new ArrayList<>();
    }

    /**
     * 解析http 格式
     */
    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage("NewRoomParser", "jsonStr->" + jsonStr);
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                // A non-zero code is returned at once, and rooms and roomTotal keep their earlier
                // values.
                long code = tempTag != null ? Long.parseLong(tempTag) : -1;
                if (code != 0) {
                    return code;
                }

                pathPrefix = getString("pathPrefix");

                String roomsString = getString(roomListKey);

                if (null != roomsString) {
                    // Appends rather than replaces, so rooms from earlier calls remain in the
                    // list.
                    rooms.addAll(HtmlParser.parseRoomNodeList(roomsString, pathPrefix));
                }

                // 获取房间总数
                roomTotal = getInt2(roomTotalKey);
                // Set last, so an exception above (bad JSON, a non-numeric TagCode, or a failure
                // in room parsing) returns -1, even if some rooms were already added.
                tagCode = code;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }
}
