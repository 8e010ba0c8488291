/*
 * Turns the "roomOwner" JSON string of a socket message into a RoomInfo for the room's owner.
 * loadRoomOwner fetches the string through the base parser and passes it to parseRoomOwnerInfo.
 * That method parses the nested "userInfo" JSON string field by field and keeps some values (next
 * start time, poster, family data, gifts) on the parser itself. It ends with
 * RoomNodeBinder.bindUserProfile for levels, props and intimacy. Any exception is printed and
 * stops the remaining steps, so roomInfo can be left partly filled.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomOwnerParser extends SocketBaseParser {
    private final static String TAG = "RoomOwnerParser";

    /**
     * Set from userInfo's "nextStartTime" and held on the parser rather than on roomInfo.
     */
    private long nextStartTime;

    /**
     * Raw "videoAdrPoster_480" value, likewise kept only on the parser.
     */
    private String videoPoster480;

    /**
     * Created fresh by each parse that reaches a readable "userInfo"; null before that.
     */
    private RoomInfo roomInfo;

    /**
     * Taken first from the level of the first "userMedal" entry when that level is above 0, then
     * overwritten by "familyId" when that key exists.
     */
    private int familyId;

    /**
     * Keeps its prior value (0 initially) when "isFamilyRoom" is absent.
     */
    private int isFamilyRoom;

    /**
     * Rebuilt by every parseGiftStar call, even when that parse then fails.
     */
    private ArrayList<Gift> giftList;

    public RoomOwnerParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    private void parseRoomOwnerInfo(String roomOwnerString) {
        Log.logInfo(TAG, "parseRoomOwnerInfo->" + roomOwnerString);
        try {
            JSONObject ownerObj = new JSONObject(roomOwnerString);
            // getString throws when "userInfo" is missing, which skips all parsing and leaves
            // roomInfo with its previous value.
            String ownerInfoString = ownerObj.getString("userInfo");
            Log.logTaskMessage(TAG, "ownerInfoString=>" + ownerInfoString);
            if (ownerObj.has("isFamilyRoom")) {
                isFamilyRoom = ownerObj.getInt("isFamilyRoom");
                // A negative number triggers a re-read of the same key as text through
                // Integer.valueOf. If that throws, the negative value stays.
                if (isFamilyRoom < 0) {
                    try {
                        isFamilyRoom = Integer.valueOf(ownerObj.getString("isFamilyRoom"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (ownerInfoString != null) {
                JSONObject ownerStrObj = new JSONObject(ownerInfoString);
                // A new RoomInfo replaces any earlier one, so fields from a previous parse are not
                // carried over.
                roomInfo = new RoomInfo();

                if (ownerStrObj.has("userId")) {
                    roomInfo.setUserId(ownerStrObj.getLong("userId"));
                }
                if (ownerStrObj.has("nickname")) {
                    roomInfo.setNickName(ownerStrObj.getString("nickname"));
                }
                if (ownerStrObj.has("actorLevel")) {
                    roomInfo.actorLevel = ownerStrObj.getInt("actorLevel");
                }
                if (ownerStrObj.has("nextStartTime")) {
                    nextStartTime = ownerStrObj.getLong("nextStartTime");
                }
                if (ownerStrObj.has("familyId")) {
                    roomInfo.roomPopularity = ownerStrObj.optLong("familyId");
                }

                if (ownerStrObj.has("introduce")) {
                    roomInfo.setIntroduce(ownerStrObj.getString("introduce"));
                }
                if (ownerStrObj.has("gender")) {
                    roomInfo.setSex(ownerStrObj.getInt("gender"));
                }

                if (ownerStrObj.has("authType")) {
                    roomInfo.setIdentityType(ownerStrObj.getString("authType"));
                }

                ownerStrObj.has("isMakeFriendUser");

                if (ownerStrObj.has("realCertificateStatus")) {
                    roomInfo.realCertificateStatus = ownerStrObj.getInt("realCertificateStatus");
                }

                ownerStrObj.has("isFamilyWhitelistUser");

                if (ownerStrObj.has("videoAdrPoster_480")) {
                    videoPoster480 = ownerStrObj.getString("videoAdrPoster_480");
                }

                if (ownerStrObj.has("portrait")) {
                    String url = ownerStrObj.getString("portrait");
                    // Presence of "portrait" only gates the read; the URL actually stored comes
                    // from "portrait_path_128", which is read only when that key is present.
                    if (url != null && ownerStrObj.has("portrait_path_128")) {
                        roomInfo.setPortraitUrl(ownerStrObj.getString("portrait_path_128"));
                    }
                }
                if (ownerStrObj.has("propList")) {
                    String ownerProps = ownerStrObj.getString("propList");
                    // The VIP flag is derived by Util.findSpecialCode over the owner's prop array.
                    // Malformed array text is printed, and parsing continues without a VIP value.
                    if (!TextUtils.isEmpty(ownerProps)) {
                        JSONArray ownerPropArray = null;
                        try {
                            ownerPropArray = new JSONArray(ownerProps);
                            roomInfo.setVip(Util.findSpecialCode(ownerPropArray));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.logWarning(TAG, "no propList value");
                    }
                }
                if (ownerStrObj.has("portrait_path_128")) {
                    roomInfo.setPortrait128Url(ownerStrObj.getString("portrait_path_128"));
                }
                if (ownerStrObj.has("portrait_path_256")) {
                    roomInfo.setPortrait256Url(ownerStrObj.getString("portrait_path_256"));
                }
                if (ownerStrObj.has("portrait_path_1280")) {
                    roomInfo.setPortrait1280Url(ownerStrObj.getString("portrait_path_1280"));
                }
                if (ownerStrObj.has("portrait_path_original")) {
                    roomInfo.setPortraitOriginalUrl(ownerStrObj.getString("portrait_path_original"));
                    // Sharing uses the original image with "!640" appended; for example,
                    // ".../a.jpg" gives ".../a.jpg!640".
                    roomInfo.setSharePortraitUrl(roomInfo.getPortraitOriginalUrl() + "!640");
                }

                if (ownerStrObj.has("actorTag")) {
                    roomInfo.setActorTag(ownerStrObj.getInt("actorTag"));
                }

                if (ownerStrObj.has("roomTheme")) {
                    roomInfo.setRoomTheme(ownerStrObj.getString("roomTheme"));
                }

                ArrayList<UserMedal> userMedalList = null;

                if (ownerStrObj.has("userMedal")) {
                    String userMedalString = ownerStrObj.getString("userMedal");

                    if (userMedalString != null) {
                        userMedalList = HtmlParser.parseMedalList(userMedalString);
                        if (userMedalList.size() > 0 && userMedalList.get(0).getLevel() > 0) {
                            familyId = userMedalList.get(0).getLevel();
                        }
                    }
                }
                if (ownerStrObj.has("userMedalList")) {
                    String userMedalListString = ownerStrObj.getString("userMedalList");
                    if (userMedalList == null) {
                        userMedalList = HtmlParser.parseMedalList(userMedalListString);
                    } else {
                        userMedalList.addAll(HtmlParser.parseMedalList(userMedalListString));
                    }
                }

                if (userMedalList != null) {
                    roomInfo.setMedalList(userMedalList);
                }


                if (ownerStrObj.has("poster_path_272")) {
                    roomInfo.roomLabel = ownerStrObj.getString("poster_path_272");
                    // 将 272 尺寸的地址替换为 640 尺寸
                    roomInfo.roomNotice = roomInfo.roomLabel.replace("!272", "!640");
                }

                if (ownerStrObj.has("poster_path_128")) {
                    roomInfo.roomCategory = ownerStrObj.getString("poster_path_128");
                }

                if (ownerStrObj.has("live_poster_272")) {
                    roomInfo.roomCover = ownerStrObj.getString("live_poster_272");
                    // Same size swap for the live poster: "c.jpg!272" yields "c.jpg!640". A URL
                    // without "!272" is copied unchanged.
                    roomInfo.roomPicUrl = roomInfo.roomCover.replace("!272", "!640");
                }

                if (ownerStrObj.has("live_poster_400")) {
                    // Runs after the poster_path_272 step, so when both keys are present this
                    // value ends up in roomNotice.
                    roomInfo.roomNotice = ownerStrObj.optString("live_poster_400");
                }

                if (ownerStrObj.has("actorTag")) {
                    roomInfo.setActorTag(ownerStrObj.getInt("actorTag"));
                }

                if (ownerStrObj.has("roomSource")) {
                    roomInfo.setRoomSource(ownerStrObj.getInt("roomSource"));
                }

                roomInfo.setRoomMode(ownerStrObj.optInt("roomMode"));
                // screenType defaults to 1 when absent. The counts and ids below default to 0, and
                // the city name defaults to an empty string.
                roomInfo.setStreamType(ownerStrObj.optInt("screenType", 1));

                roomInfo.setFollowsCount(ownerStrObj.optInt("followCount"));
                roomInfo.setFansCount(ownerStrObj.optInt("fansCount"));
                roomInfo.setCityId(ownerStrObj.optInt("city"));
                roomInfo.setCityName(ownerStrObj.optString("cityName"));
                roomInfo.setTotalConsume(ownerStrObj.optLong("consumeTotal"));
                roomInfo.setTotalEarn(ownerStrObj.optLong("earnTotal"));
                if (ownerStrObj.has("medal")) {
                    String giftStarString = ownerStrObj.getString("medal");
                    // Must run after roomInfo is created, since parseGiftStar writes its list into
                    // roomInfo.
                    parseGiftStar(giftStarString);
                }

                if (ownerStrObj.has("familyId")) {
                    // Overrides any familyId taken from the first medal's level above.
                    familyId = ownerStrObj.getInt("familyId");
                }

                if (ownerStrObj.has("validId")) {
                    String vlidIde = ownerStrObj.getString("validId");

                    if (!TextUtils.isEmpty(vlidIde)) {
                        // validId is itself a JSON string. Each of its keys is optional, and a
                        // missing one leaves the matching roomInfo field unset.
                        JSONObject validObj = new JSONObject(vlidIde);

                        if (validObj.has("id")) {
                            roomInfo.luckId = validObj.getInt("id");
                        }

                        if (validObj.has("idType")) {
                            roomInfo.luckidType = validObj.getInt("idType");
                        }

                        if (validObj.has("newIdType")) {
                            roomInfo.luckNewIdType = validObj.getInt("newIdType");
                        }

                        if (validObj.has("isLight")) {
                            roomInfo.luckidIslight = validObj.getInt("isLight");
                        }

                        if (validObj.has("backIcon")) {
                            roomInfo.backIcon = validObj.getString("backIcon");
                        }

                        if (validObj.has("iconType")) {
                            roomInfo.iconType = validObj.getInt("iconType");
                        }

                    }
                }

                if (ownerStrObj.has("bLevel")) {
                    String bLevelStr = ownerStrObj.getString("bLevel");
                    if (!TextUtils.isEmpty(bLevelStr)) {
                        LevelNodeParser levelNodeParser = new LevelNodeParser();
                        levelNodeParser.parse(bLevelStr);
                        roomInfo.setLevelNode(levelNodeParser.getLevelNode());
                    }
                }
                // Runs last. It re-parses the medal keys into a new list set on roomInfo, then
                // sets the platform, rich and noble levels, props and intimacy.
                RoomNodeBinder.bindUserProfile(roomInfo, ownerStrObj);

            } else {
                Log.logWarning(TAG, "ownerInfoString == null");

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Each array element is an object whose "content" string holds a JSON object, whose "gift"
     * string holds another JSON object. Only gifts with a "giftId" are collected, and each carries
     * just that id. roomInfo.giftList is assigned only after the whole array parses. An exception,
     * such as a non-object element failing the cast, leaves roomInfo's list untouched while the
     * giftList field keeps the partial list.
     */
    private void parseGiftStar(String giftStarString) {
        Log.logInfo(TAG, "parseGiftStar:" + giftStarString);
        giftList = new ArrayList<Gift>();

        JSONObject starObj;
        Gift gift;
        try {
            JSONArray array = new JSONArray(giftStarString);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                starObj = (JSONObject) array.get(i);

                if (starObj.has("content")) {
                    String contentString = starObj.getString("content");

                    if (!TextUtils.isEmpty(contentString)) {
                        JSONObject contentObj = new JSONObject(contentString);

                        if (contentObj.has("gift")) {
                            String giftString = contentObj.getString("gift");

                            if (!TextUtils.isEmpty(giftString)) {
                                JSONObject giftObj = new JSONObject(giftString);
                                gift = new Gift();
                                if (giftObj.has("giftId")) {
                                    gift.setId(giftObj.getInt("giftId"));
                                    giftList.add(gift);
                                }
                            }
                        }
                    }

                }

            }
            roomInfo.giftList = giftList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a parse reaches "userInfo"; after that, the latest RoomInfo.
     */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Must be called before getRoomInfo can return data. A null "roomOwner" value is only logged,
     * and nothing is parsed.
     */
    public void loadRoomOwner() {
        String roomOwnerString = getString("roomOwner");
        if (roomOwnerString != null) {
            parseRoomOwnerInfo(roomOwnerString);
        } else {
            Log.logWarning(TAG, "roomOwnerString = null");
        }
    }
}
