/*
 * Turns one gift-reward socket message into a sender RoomMember, a list of receiver RoomMembers,
 * and the gift's id, name, count, combo and price fields. parse() reads the "s"-prefixed keys for
 * the sender first, then each object in the "dUserinfoList" array for the receivers, then the gift
 * keys. The gift's luxury type and price come from GiftDataManager by gift id, not from the
 * message. Portrait URLs on both sides are resolved against pathPrefix, so that field is read
 * first. The fields keep their defaults until parse() has run.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomGiftRecordingAllParser extends SocketBaseParser {
    private static final String TAG = "RoomGiftRecordingAllParser";
    public int effectTimes;// 特效发送的数量
    public int effectId;// 特效id
    /**
     * Sender of the gift, rebuilt as a new object on each parse() call.
     */
    private RoomMember roomMember;
    /** 所有成员的信息 */
    private ArrayList<RoomMember> memberList;
    // 用户打赏消息
    private int roomId;/** 房间id */
    private int giftId;/** 礼物id */
    private int giftType;/** 礼物类型 */
    private String giftName;/** 礼物名 */
    private String unit;
    private int giftCount;/** 礼物个数 */
    /**
     * Looked up in GiftDataManager by giftId during parse, not read from the message.
     */
    private long giftPrice;
    private long time;/** 打赏时间 */
    private long sendPrice;/** 获得贝壳数 */
    public int hitTimes;/** 打赏连击数 */
    /**
     * Base for resolving every portrait path in this message.
     */
    private String pathPrefix;

    public RoomGiftRecordingAllParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        // optString returns the fallback when the key is absent, so a message without pathPrefix
        // resolves portraits against Global.getAresUrl().
        pathPrefix = json.optString("pathPrefix", Global.getAresUrl());
        /** 打赏用户信息 */
        int sUserId = getInt("sUserId");
        String sNickname = getString("sNickname");
        // True only when the value equals exactly 1; 0, 2 or any other number gives false.
        boolean sIsMys = getInt("sIsMys")==1?true:false;
        int sGender = getInt("sGender");
        int sPlatform = getInt("sPlatform");
        int sIdentity = getInt("sIdentity");
        String sPortrait = getString("sPortrait");
        String sPropList = getString("sPropList");
        int sIsRoomAdmin = getInt("sIsRoomAdmin");
        int sActorLevel = getInt("sActorLevel");
        int sStarLevel = getInt("sStarLevel");
        int sRichLevel = getInt("sRichLevel");
        effectTimes = getInt("effectTimes");
        effectId = getInt("effectId");

        roomMember = new RoomMember();
        roomMember.setUserId(sUserId);
        roomMember.setNickName(sNickname);
        roomMember.setMys(sIsMys);
        // Passes 0 as the default value for sXmanType.
        roomMember.setSuperMysType(getIntOrDefault("sXmanType",0));
        roomMember.setSex(sGender);
        // The platform value is stored in micIndex, as is also done for receivers below.
        roomMember.micIndex  = sPlatform;
        roomMember.identity = sIdentity;
        roomMember.setPosition(sIsRoomAdmin);
        roomMember.actorLevel = sActorLevel;
        roomMember.setStarLevel(sStarLevel);
        roomMember.setRichLevel(sRichLevel);

        String sBLevel = getString("sBLevel");
        // The level node is parsed only for a non-empty sBLevel; otherwise the member keeps the
        // level node it had after construction.
        if(!TextUtils.isEmpty(sBLevel)){
            LevelNodeParser parser = new LevelNodeParser();
            parser.parse(sBLevel);
            roomMember.setLevelNode(parser.getLevelNode());
        }

        String levelArrayStr = getString("sUserMedal");
        // Medals come from two keys: if sUserMedal yields null, the sUserMedalList result is used
        // alone; otherwise the second list is appended, so old medals come first.
        ArrayList<UserMedal> medalList = HtmlParser.parseMedalList(levelArrayStr); //旧的勋章列表
        String medalUserListArrayStr = getString("sUserMedalList");
        if (medalList == null) {
            medalList = HtmlParser.parseMedalList(medalUserListArrayStr);
        } else {
            medalList.addAll(HtmlParser.parseMedalList(medalUserListArrayStr));
        }

        // The medal list is set only when non-null, so the member keeps its default list when both
        // sources yield null.
        if (medalList != null) {
            roomMember.setMedalList(medalList);
        }
        if (sPortrait != null) {
            // "!60" is appended to the raw portrait path before it is resolved against pathPrefix.
            roomMember.setPortraitUrl(HtmlParser.resolveUrl(pathPrefix, sPortrait + "!60"));
        }
        // Runs after the explicit setters above and reads the whole message object, not a nested
        // user object.
        RoomNodeBinder.bindUserProfileWithSetters(roomMember, json);

        // Sets vip from the special code found in the propList JSON array text; malformed text
        // prints a stack trace and leaves vip unset, and empty text only logs a warning.
        if (!TextUtils.isEmpty(sPropList)) {
            try {
                JSONArray propList = new JSONArray(sPropList);
                roomMember.setVip(Util.findSpecialCode(propList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.logWarning(TAG, "no propList value");
        }

        /** 所有成员的用户信息 */
        JSONArray dUserInfoArray = json.optJSONArray("dUserinfoList");
        // memberList is allocated only for a present, non-empty array; otherwise it is left
        // untouched. A JSONException on one entry skips just that receiver.
        if(dUserInfoArray != null && dUserInfoArray.length()>0){
            memberList = new ArrayList<>();
            for(int i=0; i<dUserInfoArray.length();i++){
                try {
                    JSONObject memberJson = dUserInfoArray.getJSONObject(i);
                    if(memberJson!=null){
                        RoomMember member = new RoomMember();
                        // Receiver keys are read with opt* methods, so a missing key gives 0 or an
                        // empty string instead of throwing.
                        long dUserId = memberJson.optLong("dUserId");
                        String dNickname = memberJson.optString("dNickname");
                        String dPortrait = memberJson.optString("dPortrait");
                        // Unlike the sender's portrait, this one is resolved without a null check.
                        member.setPortraitUrl(HtmlParser.resolveUrl(pathPrefix, dPortrait + "!60"));
                        int dGender = memberJson.optInt("dGender");
                        int dRichLevel = memberJson.optInt("dRichLevel");
                        int dIsActor = memberJson.optInt("dIsActor");
                        member.micIndex = memberJson.optInt("dPlatform");
                        member.identity = memberJson.optInt("dIdentity");
                        String dPropList = memberJson.optString("dPropList");
                        if (!TextUtils.isEmpty(dPropList)) {
                            try {
                                JSONArray propList = new JSONArray(dPropList);
                                member.setVip(Util.findSpecialCode(propList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.logWarning(TAG, "no propList value");
                        }


                        // Uses the same merge rule as the sender: dUserMedal comes first, then
                        // dUserMedalList is appended or used alone.
                        ArrayList<UserMedal> userMedalList = HtmlParser.parseMedalList(memberJson.optString("dUserMedal"));
                        String dMedalUserArrayStr = memberJson.optString("dUserMedalList");
                        if (userMedalList == null) {
                            userMedalList = HtmlParser.parseMedalList(dMedalUserArrayStr);
                        } else {
                            userMedalList.addAll(HtmlParser.parseMedalList(dMedalUserArrayStr));
                        }

                        if (userMedalList != null) {
                            member.setMedalList(userMedalList);
                        }
                        member.setStarLevel(memberJson.optInt("dStarLevel"));

                        member.setUserId(dUserId);
                        member.setNickName(dNickname);
                        member.setSex(dGender);
                        member.setRichLevel(dRichLevel);
                        // dIsActor goes into the actor tag.
                        member.setActorTag(dIsActor);
                        memberList.add(member);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /** 打赏礼物信息 */
        roomId = getInt("roomId");
        giftId = getInt("giftId");
        giftName = getString("giftName");
        unit = getString("unit");
        giftCount = getInt("giftCount");
        hitTimes = getInt("hitTimes");
        time = getLong("time");
        // The type and price reflect whatever GiftDataManager holds for this giftId when parse
        // runs.
        giftType = GiftDataManager.getInstance().getGiftLuxury(this.giftId);
        giftPrice = GiftDataManager.getInstance().getGiftPrice(this.giftId);
        sendPrice = getLong("sendPrice");
    }


}
