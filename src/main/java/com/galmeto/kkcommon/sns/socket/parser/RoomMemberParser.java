/*
 * Builds a RoomMember for a user entering a room, along with room counts, entry source, car and
 * seat indices. The constructor creates the member and parse() fills it. Top-level keys give the
 * counts, flags and pathPrefix. The JSON string under userInfo is then parsed as a nested object
 * for profile, level, vip, lucky-id and medal fields. If userInfo is empty, only a positive
 * top-level userId is copied, and the car, seat and medal fields stay unset. When the member is
 * marked Mys and its originalId matches CommonSetting's user id, the member's id and name are
 * written back to CommonSetting.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMemberParser extends SocketBaseParser {
    private final String TAG = "RoomMemberParser";
    private int userCount;/** 房间内用户数 */
    private int guestCount;/** 游客数 */
    private int ignoreEnterRoomBroadcast;
    private int enterSource;/** 用户来源 */
    private RoomMember member;/** 用户信息 */
    private int sortIndex; //驾驶位序列号
    private int frontSortIndex;//上一个驾驶位序列号
    private Car car; /**坐驾信息*/
    private boolean hasMedal;
    public RoomMemberParser(JSONObject jsonObject) {
        super(jsonObject);
        // The member exists before parse, so repeated parse calls write into the same object.
        member = new RoomMember();
    }

    public void parse() {
        userCount = getInt("userCount");
        guestCount = getInt("guestCount");
        enterSource = getInt("from");
        ignoreEnterRoomBroadcast = getInt("ignoreEnterRoomBroadcast");
        member.setPotential(getBoolean("potential"));
        member.setSponsorUser(getBoolean("isSponsorUser"));
        member.setPkKing(getBoolean("isPKEndKing"));
        member.pathPrefix = getString("pathPrefix");

        String userInfoStr = getString("userInfo");
        if (TextUtils.isEmpty(userInfoStr)){
            // The userId is copied only when positive, so 0 or a negative value keeps the member's
            // default.
            if(getLong("userId") > 0){
                member.setUserId(getLong("userId"));
            }
            return;
        }

        try {
            JSONObject user = new JSONObject(userInfoStr);
            member.fanClubName = user.optString("fanClubName");
            member.nameplateAppURL = user.optString("nameplateAppURL");
            member.fanIntimacyLevel = user.optInt("fanIntimacyLevel");
            member.fanActorId = user.optLong("fanActorId");
            // contribution is read from the top-level message, not from the user object, and
            // stored in extraId.
            member.extraId = getLong("contribution");
            if(user.has("userId"))
                member.setUserId(user.getInt("userId"));
            if(!TextUtils.isEmpty(getString("enterFrom")))
                member.setEnterFrom(getString("enterFrom"));
            if( user.has("actorLevel"))
                member.actorLevel = user.getInt("actorLevel");
            member.setRichLevel(user.optInt("richLevel"));
            if (user.has("portrait") && user.getString("portrait") != null)
                member.setPortraitUrl(Global.getAresUrl()+user.getString("portrait")+"!60");
            // A missing gender defaults to 1.
            if (user.has("gender"))
                member.setSex(user.getInt("gender"));
            else
                member.setSex(1);
            member.setStarLevel( user.optInt("starLevel"));
            member.setActorTag(user.optInt("actorTag"));
            if (user.has("nickname"))
                member.setNickName(user.getString("nickname"));
            if (user.has("isRoomAdmin")) {
                member.setPosition(user.getInt("isRoomAdmin"));
            }

            // Without a nickname, the user id text stands in; for example, userId 1234 gives the
            // nickname "1234".
            if (member.getNickName() == null) {
                member.setNickName(String.valueOf(member.getUserId()));
            }
            Log.logTaskMessage(TAG, getString("enterFrom") + " From" + member.getNickName() + " " + member.getRichLevel());
            member.setSuperMysType(user.optInt("xmanType",0));
            if (user.has("isMys"))
                member.setMys(user.getInt("isMys") == 1);


            if(user.has("originalId")){
                long originalUserId = user.getLong("originalId");
                member.mysId = originalUserId;
                // Both conditions are needed: the member must be Mys, and originalId must equal
                // the current setting's user id.
                if(member.isMys() && originalUserId == CommonSetting.getInstance().getUserId()){
                    CommonSetting.getInstance().setStealthId(member.getUserId());
                    CommonSetting.getInstance().setStealthName(member.getNickName());
                }
            }

            if (user.has("platform"))
                member.micIndex = user.getInt("platform");

            if (user.has("identity"))
                member.identity = user.getInt("identity");

            // validId is itself JSON text parsed a second time; each sub-key is copied only if
            // present.
            if (user.has("validId")) {
                String validIdStr = user.getString("validId");
                if (!TextUtils.isEmpty(validIdStr)) {
                    JSONObject validIdJune = new JSONObject(validIdStr);
                    if (validIdJune.has("id"))
                        member.luckId = validIdJune.getInt("id");
                    if (validIdJune.has("idType"))
                        member.luckidType = validIdJune.getInt("idType");
                    if (validIdJune.has("newIdType"))
                        member.luckNewIdType = validIdJune.getInt("newIdType");
                    if (validIdJune.has("isLight"))
                        member.luckidIslight = validIdJune.getInt("isLight");
                    if (validIdJune.has("backIcon"))
                        member.backIcon = validIdJune.getString("backIcon");
                    if (validIdJune.has("iconType"))
                        member.iconType = validIdJune.getInt("iconType");
                }
            }

            if (user.has("propList")) {
                String propListStr = user.getString("propList");
                if (!TextUtils.isEmpty(propListStr)) {
                    // Malformed propList text throws a JSONException here, which ends parse and
                    // skips every step below.
                    JSONArray propList = new JSONArray(propListStr);
                    member.setVip(Util.findSpecialCode(propList));
                }
            }

            //Car 座驾信息
            String carInfo = getString("carInfo");
            Log.logTaskMessage(TAG, "carInfoStr = " + carInfo);
            if (carInfo != null && !TextUtils.isEmpty(carInfo.trim())) {
                car = new Car();
                JSONObject carInfoJson = new JSONObject(carInfo);

                car.carId = carInfoJson.optInt("id");
                if (carInfoJson.has("name"))
                    car.name = carInfoJson.getString("name");
                if (carInfoJson.has("carPhotoUrl"))
                    car.thumbUrl = carInfoJson.getString("carPhotoUrl");

            }
            // Seat indices are read only on this path, after userInfo has parsed without an
            // earlier exception.
            sortIndex = getInt("sortIndex");
            frontSortIndex = getInt("frontSortIndex");
            //勋章
            if (user.has("medal")){
                String medalStr = user.getString("medal");
                if (!TextUtils.isEmpty(medalStr)){
                    JSONArray medalArray = new JSONArray(medalStr);
                    if(medalArray.length()>0){
                        // hasMedal is true only when the medal text parses to a non-empty array;
                        // the medals themselves are not kept.
                        hasMedal=true;
                    }
                }
            }

            // Uses member.pathPrefix, taken from the top-level message, unlike the portrait above.
            RoomNodeBinder.bindUserProfileWithPrefix(member, user,member.pathPrefix);
            if (user.has("specialType")) {
                member.setSpecialType(user.getInt("specialType"));
            }

            if(user.has("bLevel")){
                String bLevelStr = user.getString("bLevel");
                if(!TextUtils.isEmpty(bLevelStr)) {
                    LevelNodeParser parser = new LevelNodeParser();
                    parser.parse(bLevelStr);
                    member.setLevelNode(parser.getLevelNode());
                }
            }

        } catch (JSONException e) {
            // Fields set before the failing step are kept; later ones stay unset.
            e.printStackTrace();
        }
    }
}
