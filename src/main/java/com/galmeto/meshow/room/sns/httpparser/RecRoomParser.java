/*
 * Extends RoomParser by overriding parseRoomList so that each room element yields both a RoomNode
 * and a carousel entry. carouselNodes receives one entry per accepted room, null for rooms that
 * are not carousels, so within one call its new entries line up with the returned list.
 * carouselNodes accumulates across calls. The static carouselCounter, shared by every instance,
 * assigns carousel types in the cycle 0, 1, 2, and setCarouselCounter resets it.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.meshow.struct.RecRoomNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecRoomParser extends RoomParser {

    private static int carouselCounter;
    private final String carouselPartLiveCountKey = "carouselPartLiveCount";
    private final String carouselTitleNameKey = "carouselTitleName";
    private final String carouselTitleIdKey = "carouselTitleId";
    private final String carouselRoomListKey = "carouselRoomList";
    public List<RecRoomNode> carouselNodes;

    public RecRoomParser() {
        carouselNodes = new ArrayList<RecRoomNode>();

    }

    /**
     * Returns null for a null object or a node whose isCarousel flag is false, so only carousel
     * rooms advance the counter. The keys map as carouselPartLiveCount to index and
     * carouselTitleId to count.
     */
    private RecRoomNode parseCarousel(JSONObject pObj, String pPathPrefix, RoomNode pRoomNode) {
        if (pObj == null ) {
            return null;
        }
        if( !pRoomNode.isCarousel) {
            return null;
        }
        RecRoomNode crn = new RecRoomNode();
        try {

            crn.index = pObj.optInt(carouselPartLiveCountKey, 0);
            crn.title = pObj.optString(carouselTitleNameKey, null);
            crn.count = pObj.optInt(carouselTitleIdKey, 0);
            // 轮播类型在0~2之间循环
            crn.type = carouselCounter;
            // Example: starting from 0, three carousels get types 0, 1 and 2, and a fourth gets 0
            // again.
            carouselCounter = (carouselCounter + 1) % 3;
            // getString throws when carouselRoomList is missing. The node is then returned without
            // a roomList, but the counter has already advanced.
            if (!TextUtils.isEmpty(pObj.getString(carouselRoomListKey))) {
                crn.roomList = new ArrayList<RoomNode>();
                crn.roomList.addAll(HtmlParser.parseRoomNodeList(pObj.getString(carouselRoomListKey), pPathPrefix));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crn;
    }

    /**
     * The value is not range-checked. Setting 5 gives the next carousel type 5, after which
     * (5+1)%3 brings the cycle back to 0.
     */
    public static void setCarouselCounter(int pCarouselCounter) {
        RecRoomParser.carouselCounter = pCarouselCounter;
    }

    @Override
    protected List<RoomNode> parseRoomList(String rooms, String pathPrefix) {
        List<RoomNode> roomList = new ArrayList<RoomNode>();
        try {
            // Replaced so that parseRoomNode and parseCarousel always receive a non-null prefix.
            if (pathPrefix == null) {
                pathPrefix = "";
            }
            JSONArray jSonArray = new JSONArray(rooms);
            JSONObject room;
            int size = jSonArray.length();
            for (int i = 0; i < size; i++) {
                // Skips elements whose text is "null", which is how JSON null elements print; they
                // add nothing to either list.
                if (jSonArray.get(i) != null && !jSonArray.get(i).toString().equals("null")) {
                    // A non-object element fails this cast. The exception is caught and the rooms
                    // parsed so far are returned.
                    room = (JSONObject) jSonArray.get(i);
                    RoomNode roomNode = HtmlParser.parseRoomNode(room, pathPrefix);
                    roomList.add(roomNode);
                    // Added right after the room itself, which keeps positions matched for this
                    // call's rooms.
                    carouselNodes.add(parseCarousel(room, pathPrefix, roomNode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomList;
    }
}
