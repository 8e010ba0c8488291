/*
 * Turns a socket message into room rank entries. parseResponse reads a "list" array into rankList,
 * or, when that key is absent, reads the whole message as one entry into singleRank. parseRank
 * maps one user object onto a RoomRank. The level comes from externalUserLevel, or, when that is
 * missing, from actorLevel or richLevel according to the rankType given to the constructor. The
 * noble level comes from externalNobalLevel, or from the user's type-2 medal.
 */
package com.galmeto.meshow.room.sns.socketparser;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.struct.RoomRank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomStarRankParser extends SocketBaseParser {

    /**
     * Replaced by a new list on each parseResponse call that finds the list key. Only entries with
     * a positive userId are added to it.
     */
    private ArrayList<RoomRank> rankList;

    // 单个排行榜
    private RoomRank singleRank;

    public RoomRank getSingleRank() {
        return singleRank;
    }

    public long resultCode;
    private final String listKey = "list";

    final String totalKey = "total";
    final String userIdKey = "userId";
    final String portraitKey = "portrait_path_128";
    final String nicknameKey = "nickname";
    final String richLevelKey = "richLevel";
    final String actorLevelKey = "actorLevel";
    final String genderKey = "gender";

    final String userMedalListKey = "userMedalList";
    final String hvScoreKey = "hvScore";

    // 1 取主播等级（actorLevel），其余取财富等级（richLevel）
    private int rankType;

    public RoomStarRankParser(JSONObject object, int rankType) {
        super(object);
        this.rankType = rankType;
    }

    /**
     * Returns null when the object has no userId key. If a JSONException is thrown partway, the
     * fields set so far are kept and the rank is still returned. In the list path, a rank whose
     * userId stayed 0 is then dropped by the userId > 0 check.
     */
    private RoomRank parseRank(JSONObject subRoom) {
        if (subRoom.has(userIdKey)) {
            RoomRank rank = new RoomRank();
            try {
                rank.userId = subRoom.getLong(userIdKey);
                rank.userName = subRoom.optString(nicknameKey);
                rank.portrait = subRoom.optString(portraitKey);
                // -1 marks a missing externalUserLevel. Example:
                // {"externalUserLevel":5,"richLevel":9} gives level 5. Without the external key
                // and with rankType 2, the same object gives 9.
                int type = subRoom.optInt("externalUserLevel", -1);
                if (type == -1) {
                    if (rankType == 1)
                        rank.level = subRoom.optInt(actorLevelKey);   //actorLevel
                    else
                        rank.level = subRoom.optInt(richLevelKey);   //richLevel
                } else {
                    rank.level = type;   //直接取externalUserLevel
                }
                rank.totalValue = subRoom.optLong("total");               //total
                rank.hvScore = subRoom.optLong(hvScoreKey);        //hvScore
                rank.gender = subRoom.optInt("gender", 1);
                // The medal list must be parsed before the noble lookup below, which reads
                // rank.userMedals.
                if (subRoom.has(userMedalListKey)) {
                    String userMedalListStr = subRoom.optString(userMedalListKey);
                    if (!TextUtils.isEmpty(userMedalListStr)) {
                        ArrayList<UserMedal> userMedalList = HtmlParser.parseMedalList(userMedalListStr);
                        rank.setUserMedals(userMedalList);
                    }
                }

                rank.openPlatform = subRoom.optInt("openPlatform");   //openPlatform.其他平台类型
                // -1 marks a missing externalNobalLevel; the medal is then used. If no medal of
                // type 2 is found, nobleLevel keeps its default. Otherwise openPlatform, read just
                // above, is combined with the external level.
                int externalType = subRoom.optInt("externalNobalLevel", -1);
                if (externalType == -1) {
                    UserMedal userMedal = UserMedal.findMedal(rank.userMedals, 2);//贵族等级
                    if (userMedal != null) {
                        rank.nobleLevel = userMedal.getSortOrder();
                    }
                } else {
                    rank.nobleLevel = OpenPlatformMagic.getFlags(rank.openPlatform, externalType);
                }

                ArrayList<UserPropBean> userPropList = new ArrayList<>();

                if (subRoom.has("userPropList")) {
                    // userPropList arrives as a JSON string and is parsed with Gson. A value that
                    // is not an array is skipped; text that is not JSON at all throws an unchecked
                    // exception that the JSONException catch does not handle.
                    JsonElement propListElement = JsonParser.parseString(subRoom.optString("userPropList"));
                    JsonArray array = propListElement.isJsonArray() ? propListElement.getAsJsonArray() : null;
                    if (array != null) {
                        for (JsonElement item : array) {
                            UserPropBean bean = GsonUtil.fromJsonElement(item, UserPropBean.class);
                            // pathPrefix falls back to an empty prefix when absent. The large and
                            // small URLs are always joined with it. The info-card image is joined
                            // only when it is non-empty.
                            bean.setLargeUrl(Util.joinUrl(subRoom.optString("pathPrefix", ""), bean.getLargeUrl()));
                            bean.setSmallUrl(Util.joinUrl(subRoom.optString("pathPrefix", ""), bean.getSmallUrl()));
                            if (!TextUtils.isEmpty(bean.getInfoCardImg())) {
                                bean.setInfoCardImg(Util.joinUrl(subRoom.optString("pathPrefix", ""), bean.getInfoCardImg()));
                            }
                            userPropList.add(bean);
                        }
                    }
                }

                // An empty or missing prop array leaves the rank's props untouched instead of
                // setting an empty list.
                if (userPropList.size() > 0) {
                    rank.setUserProps(userPropList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return rank;
        }
        return null;
    }

    public void parseResponse() {
        // Set to -1 before parsing and again on any failure.
        resultCode = -1;
        try {
            if (json.has(listKey)) {
                rankList = new ArrayList<RoomRank>();
                // Reading the value as a string and reparsing it accepts both a JSON array and a
                // string that holds array text.
                String arrStr = json.getString(listKey);
                JSONArray array = new JSONArray(arrStr);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object element throws ClassCastException. The outer catch stops
                        // the loop, and the entries added before it stay in rankList.
                        JSONObject subRoom = (JSONObject) array.get(i);
                        RoomRank temRoom = parseRank(subRoom);
                        if (null != temRoom && temRoom.userId > 0)
                            rankList.add(temRoom);
                    }
                }
            } else {
                // Without a list, the message itself is one rank. singleRank becomes null when the
                // message has no userId.
                singleRank = parseRank(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = -1;
        }
    }
}
