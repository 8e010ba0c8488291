/*
 * Parses a nearby-rooms response on its own instead of through RoomParser, and overrides the room
 * getters to return its own total, path prefix and list. A non-zero TagCode is returned before
 * anything else is read. On 0 it stores the prefix and total, saves the city id in CommonSetting,
 * and appends rooms from actorNearby or, if that is empty, from fansList.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class NearByParser extends RoomParser {

    private final String parserTag = "NearByParser";


    private int total;

    protected String pathPrefix2;

    private final String actorNearbyKey = "actorNearby";

    private final String fansListKey2 = "fansList";

    private final String pathPrefixKey2 = "pathPrefix";

    private final String totalKey = "total";

    private final String cityIdKey = "cityId";

    /**
     * Page size used by getPageTotal; values of 0 or less fall back to 20.
     */
    private int pageSize = 20;
    private ArrayList<RoomNode> roomList;

    public NearByParser(int pageSize){
        this.pageSize = pageSize;
       roomList = new ArrayList<RoomNode>();
    }

    @Override
    public int getRoomTotal() {

        return total;
    }

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(parserTag, "jsonStr->" + jsonStr);
        long retCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                // only handed out once the whole response was read
                long result = -1;
                String code = json.getString("TagCode");
                if (code != null) {
                    result = Long.parseLong(code);
                }

                if (result != 0) {
                    return result;
                }

                if (json.has(pathPrefixKey2)) {
                    pathPrefix2 = json.getString(pathPrefixKey2);
                }

                if (json.has(totalKey)) {
                    total = json.getInt(totalKey);
                }


                // A missing cityId reads as 0 and is still written to the global setting.
                int cityId = json.optInt(cityIdKey);
                CommonSetting.getInstance().setIpCityId(cityId);

                String nearByList = getString(actorNearbyKey);
                // roomList is never cleared, so parsing another page adds to the rooms already
                // held.
                if(!TextUtils.isEmpty(nearByList))
                    roomList.addAll(HtmlParser.parseRoomNodeList(nearByList,pathPrefix2));
                else{
                    String fansList = getString(fansListKey2);
                    if(!TextUtils.isEmpty(fansList))
                        roomList.addAll(HtmlParser.parseRoomNodeList(fansList,pathPrefix2));
                }
                // retCode is set only here, so any exception above leads to a return of -1.
                retCode = result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    @Override
    public String getPathPrefix() {
        return pathPrefix2;
    }

    @Override
    public ArrayList<RoomNode> getRoomNodes() {
      return roomList;

    }

    @Override
    public int getPageTotal() {
        int size = pageSize > 0 ? pageSize : 20;
        // Rounds up: a total of 45 with size 20 gives (45 + 19) / 20 = 3 pages, and a total of 0
        // gives 0.
        return (total + size - 1) / size;
    }

}
