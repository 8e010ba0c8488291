/*
 * Builds the home page column list from a plateList reply, one ColumnItem for each plate whose
 * type is 1 to 3. Each plate's fields are copied into the item, and its cdnState code is turned
 * into a ColumnItem.cdnState value. Type 3 plates then collect activity entries, while plates
 * already carrying room data have their result parsed into RoomNode lists by HtmlParser, using the
 * reply's pathPrefix. Items are appended to the public columnItems in plate order, skipping plates
 * whose type is out of range or that have no rooms.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomColumnItemParser extends Parser {
    private String className;
    private final String plateListKey = "plateList";
    private final String positionKey = "position";
    private final String typeKey = "type";
    private final String cdnStateKey = "cdnState";
    private final String resultKey = "result";
    private final String titleKey = "title";
    private final String subTitleKey = "subTitle";
    private final String idKey = "id";
    private final String roomTotalKey = "roomTotal";
    private final String cityKey = "city";
    private final String liveTotalKey = "liveTotal";
    private final String activityIdKey = "activityId";
    private final String topMobileUrlKey = "topMobileURL";
    private final String activityUrlKey = "activityURL";
    private final String pathPrefixKey = "pathPrefix";
    public ArrayList<ColumnItem> columnItems;
    /**
     * Holds activities gathered from every type 3 plate of this instance's parses; only its first
     * element is handed to an item.
     */
    private List<ActivityInfo> activityInfos;

    public RoomColumnItemParser() {
        className = com.galmeto.meshow.room.sns.httpparser.RoomColumnItemParser.class.getName();
        columnItems = new ArrayList<ColumnItem>();
        activityInfos = new ArrayList<ActivityInfo>();
    }

    public long parse(String jsonstr) {
        Log.logTaskMessage(className, (new StringBuilder("jsonStr->")).append(jsonstr).toString());
        long ret = -1L;
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                // ret stays -1 until the whole plate loop finishes, so an exception midway returns
                // -1 even though TagCode was 0. Items appended before the exception stay in
                // columnItems.
                long ret1 = code != null ? Long.parseLong(code) : -1L;
                if (ret1 != 0L)
                    return ret1;
                // Stays empty when the reply has no pathPrefix, and the same value is handed to
                // HtmlParser for every plate.
                String pathPrefix = "";
                if (json.has("pathPrefix"))
                    pathPrefix = json.getString("pathPrefix");
                // getJSONArray throws when plateList is absent, which lands in the catch and
                // returns -1.
                JSONArray plateList = json.getJSONArray("plateList");
                if (plateList != null && plateList.length() > 0) {
                    for (int i = 0; i < plateList.length(); i++) {
                        JSONObject jsonObject = plateList.getJSONObject(i);
                        ColumnItem columnItem = new ColumnItem();
                        int type = getIntFrom(jsonObject, "type");
                        // Example: type 0 or 4 skips the plate entirely, while types 1, 2 and 3 go
                        // on and the type is stored as the item's status.
                        if (type > 3 || type < 1)
                            continue;
                        // The setters are fed keys with different names: id becomes the type,
                        // subTitle the CDN url, roomTotal the duration, liveTotal the start time
                        // and city the name.
                        columnItem.setPosition(getIntFrom(jsonObject, "position"));
                        columnItem.setStatus(type);
                        columnItem.setDesc(getStringFrom(jsonObject, "title"));
                        columnItem.setCdnUrl(getStringFrom(jsonObject, "subTitle"));
                        columnItem.setType(getIntFrom(jsonObject, "id"));
                        columnItem.setDuration(getLongFrom(jsonObject, "roomTotal"));
                        columnItem.setStartTime(getLongFrom(jsonObject, "liveTotal"));
                        columnItem.setName(getStringFrom(jsonObject, "city"));

                        // Code 0 maps to API and 1 to CDN_HAVE. Code 2 maps to CDN_NEED_GET only
                        // while MeshowSetting's new message flag is positive, and to API
                        // otherwise. Any other code maps to CDN_NEED_GET.
                        int cdnState = getIntFrom(jsonObject, "cdnState");
                        if (cdnState == 0)
                            columnItem.setCdnState(ColumnItem.cdnState.API);
                        else if (cdnState == 1)
                            columnItem.setCdnState(ColumnItem.cdnState.CDN_HAVE);
                        else if (cdnState == 2)
                        {
                            boolean isNewMessageShow = MeshowSetting.getInstance().getNewMessageShowFlag() > 0;
                            if (isNewMessageShow)
                                columnItem.setCdnState(ColumnItem.cdnState.CDN_NEED_GET);
                            else
                                columnItem.setCdnState(ColumnItem.cdnState.API);
                        }
                        else
                            columnItem.setCdnState(ColumnItem.cdnState.CDN_NEED_GET);

                        // Type 3 plates take the activity branch even when their cdnState is
                        // CDN_HAVE, so their result is not parsed as rooms.
                        if (type == 3) {
                            if (jsonObject.has("result")) {
                                JSONArray result = jsonObject.getJSONArray("result");
                                if (result != null && result.length() > 0) {
                                    for (int j = 0; j < result.length(); j++) {
                                        JSONObject obj = (JSONObject) result.get(j);
                                        ActivityInfo activityInfo = new ActivityInfo();
                                        activityInfo.activityId = getIntFrom(obj, "activityId");
                                        activityInfo.topMobileURL = getStringFrom(obj, "topMobileURL");
                                        activityInfo.activityURL = getStringFrom(obj, "activityURL");
                                        activityInfos.add(activityInfo);
                                    }

                                    // activityInfos is not reset per plate, so a second type 3
                                    // plate also receives the first activity collected from an
                                    // earlier plate.
                                    if (activityInfos.size() > 0)
                                        columnItem.setActivityInfo(activityInfos.get(0));
                                }
                            }
                        } else if (columnItem.getCdnState() == ColumnItem.cdnState.CDN_HAVE) {
                            // Only CDN_HAVE plates get rooms here; API and CDN_NEED_GET plates are
                            // added without rooms.
                            ArrayList<RoomNode> roomNodes = HtmlParser.parseRoomNodeList(getStringFrom(jsonObject, "result"), pathPrefix);
                            // 没有房间的栏目不加入列表
                            if (roomNodes == null || roomNodes.size() <= 0)
                                continue;
                            columnItem.setRooms(roomNodes);
                        }
                        columnItems.add(columnItem);
                    }
                }
                ret = ret1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
