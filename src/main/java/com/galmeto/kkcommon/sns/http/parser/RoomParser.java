/*
 * Reads a room-list response into fields kept on the parser. After a TagCode of 0, it records the
 * path prefix, totals, title and index, then appends room nodes parsed from roomList, or from
 * fansList when roomList is empty, using that path prefix. It also copies several top-level
 * numbers into hotRoomInfo. Callers read the results through the getters after parse. roomNodes is
 * created once in the constructor and only appended to within this class, so parsing twice with
 * one instance accumulates nodes from both responses. Subclasses can change how a list string
 * becomes nodes by overriding parseRoomList.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.struct.HotRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求房间列表返回的json解析类，和Node类配合使用
 *
 */
public class RoomParser extends Parser {
    private final String tagName = "RoomParser";

    protected final String roomListKey = "roomList";
    private final String fansListKey = "fansList";
    private final String pageTotalKey = "pageTotal";
    protected final String pathPrefixKey = "pathPrefix";
    private final String roomTotalKey = "roomTotal";
    private final String recordCountKey = "recordCount";
    private final String titleNameKey = "titleName";
    public final String roomListIndexKey = "roomListIndex";
    public final String countKey = "count";
    private final String timeLeftKey = "timeLeft";

    private final String roomIdKey = "roomId";
    private final String scoreKey = "score";
    private final String positionKey = "position";
    private final String preRoomIdKey = "preRoomId";
    private final String preScoreKey = "preScore";
    private final String prePositionKey = "prePosition";
    private final String afterScoreKey = "afterScore";

    /**
     * Read before the list is parsed so it can be passed to parseRoomList; it keeps its earlier
     * value when a later response lacks the key.
     */
    protected String pathPrefix;

    protected ArrayList<RoomNode> roomNodes;

    private int pageTotal;

    private int recordCount;

    private int roomTotal;

    private int roomListIndex;

    private String titleName;

    private int count;

    public long timeLeft;
    
    /**
     * Created once in the constructor and overwritten field by field on each parse that reaches
     * the end.
     */
    public HotRoomInfo hotRoomInfo;

    public int getCount() {
        return count;
    }

    public int getRoomTotal() {
        return roomTotal;
    }

    public RoomParser() {
        roomNodes = new ArrayList<RoomNode>();
        hotRoomInfo = new HotRoomInfo();
    }

    @Override
    public long parse(String jsonString) {
        // Stays -1 when TagCode is absent; any exception gives -2 instead.
        long resultCode = -1;
        try {
            json = new JSONObject(jsonString);

            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null) {
                    resultCode = Long.parseLong(code);
                }

                if (resultCode != 0)
                    return resultCode;

                // Fields guarded by has keep their earlier values when the key is missing, while
                // the opt reads below reset to an empty string or 0.
                if (json.has(pathPrefixKey))
                    pathPrefix = json.getString(pathPrefixKey);

                if (json.has(roomTotalKey))
                    roomTotal = json.getInt(roomTotalKey);

                if (json.has(recordCountKey))
                    recordCount = json.getInt(recordCountKey);
                
                titleName = json.optString(titleNameKey);
                
                if(json.has(roomListIndexKey))
                    roomListIndex = json.getInt(roomListIndexKey);

                // roomList wins when it is non-empty; fansList is consulted only otherwise, and a
                // null fansList string adds nothing.
                String body = getString(roomListKey);
                if (!TextUtils.isEmpty(body)) {
                    roomNodes.addAll(parseRoomList(body, pathPrefix));
                } else if (getString(fansListKey) != null) {
                    roomNodes.addAll(parseRoomList(getString(fansListKey), pathPrefix));
                }

                pageTotal = getInt2(pageTotalKey);
                
                count = json.optInt(countKey);
                
                timeLeft = json.optLong(timeLeftKey);
                
                // Each field defaults to 0 when its key is absent; the keys map as roomId to
                // roomId, score to endTime, position to status, preRoomId to userCount, preScore
                // to startTime, prePosition to category, and afterScore to actorId.
                hotRoomInfo.roomId = json.optLong(roomIdKey);
                hotRoomInfo.endTime = json.optLong(scoreKey);
                hotRoomInfo.status = json.optInt(positionKey);
                hotRoomInfo.userCount = json.optLong(preRoomIdKey);
                hotRoomInfo.startTime = json.optLong(preScoreKey);
                hotRoomInfo.category = json.optInt(prePositionKey);
                hotRoomInfo.actorId = json.optInt(afterScoreKey);
             
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-numeric TagCode or a wrongly typed field read with getInt lands here; fields
            // read before the failure stay set.
            resultCode = -2;
        }
        return resultCode;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * By default this delegates to HtmlParser with the response's path prefix; a subclass can
     * override it to read another node format.
     */
    protected List<RoomNode> parseRoomList(String body, String pathPrefix) {
        return HtmlParser.parseRoomNodeList(body, pathPrefix);
    }

    public ArrayList<RoomNode> getRoomNodes() {
        return roomNodes;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
