/*
 * Copies user display data from server JSON onto UserProfile and RoomNode objects: platform id,
 * rich and noble levels, medal lists, props with their image URLs, intimacy and guest seats. The
 * bindUserProfile variants run the same sequence: parse medals, set the platform, derive the rich
 * level, derive the noble level, then bind props and intimacy through bindPropsAndIntimacy.
 * optValue lets the same fields be read under keys with an "s" or "d" prefix, chosen by a mode
 * number. bindRoomNode and computeLevels repeat the level rules with plain org.json getters, the
 * latter handing its results to a callback.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galmeto.kkbasiclib.callbacks.Callback3;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkbasiclib.struct.UserInRoom;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定等级、勋章、道具、亲密度等信息到 RoomNode/UserProfile 的工具方法。
 */
public class RoomNodeBinder {

    /**
     * Reads unprefixed keys. Medals from "userMedal" come first and those from "userMedalList" are
     * appended. The profile's medal list is replaced only when at least one of these keys is
     * present. Props use the object's own "pathPrefix", because the prefix argument is null.
     */
    public static void bindUserProfile(UserProfile userProfile, JSONObject obj) {
        int externalNobalLevel = optValue(obj, "externalNobalLevel", 0, 0);
        int openPlatform = optValue(obj, "openPlatform", 0, 0);
        int externalUserLevel = optValue(obj, "externalUserLevel", 0, 0);
        int richLevel = optValue(obj, "richLevel", 0, 0);
        ArrayList<UserMedal> userMedalList = null;
        String userMedalString;
        if ((obj.has("userMedal")) && (userMedalString = optValue(obj, "userMedal", 0, "")) != null) {
            userMedalList = HtmlParser.parseMedalList(userMedalString);
        }
        if (obj.has("userMedalList")) {
            String medalListStr = optValue(obj, "userMedalList", 0, "");
            if (userMedalList == null) {
                userMedalList = HtmlParser.parseMedalList(medalListStr);
            } else {
                userMedalList.addAll(HtmlParser.parseMedalList(medalListStr));
            }
        }
        if (userMedalList != null) {
            userProfile.setMedalList(userMedalList);
        }
        userProfile.setOpenPlatform(openPlatform);
        // This reads the platform back with getOpenPlatform, so it must stay after
        // setOpenPlatform. OpenPlatformMagic.getFlagsOrDefault combines that id with
        // externalUserLevel and richLevel into the stored rich level.
        userProfile.setRichLevel(OpenPlatformMagic.getFlagsOrDefault(userProfile.getOpenPlatform(), externalUserLevel, richLevel));
        userProfile.maxRichLevel = optValue(obj, "maxRichLevel", 0, 0);

        // For another platform, the noble level comes from the external value. Otherwise it comes
        // from the sort order of the medal that UserMedal.findMedal returns for 2. The lookup
        // reads the profile's current list, so with no medal keys in obj it uses the list the
        // profile already held. With no match, the noble level is left unchanged.
        if (userProfile.isOtherPlatform()) {
            userProfile.setNobalLevel(OpenPlatformMagic.getFlags(userProfile.getOpenPlatform(), externalNobalLevel));
        } else {
            UserMedal nablemedal = UserMedal.findMedal(userProfile.getMedalList(), 2);
            if (nablemedal != null) {
                userProfile.setNobalLevel(nablemedal.getSortOrder());
            }
        }
        bindPropsDefault(userProfile, obj, null);
    }

    /**
     * Same steps as bindUserProfile, except that a non-empty prefix replaces the object's
     * "pathPrefix" when prop image URLs are joined.
     */
    public static void bindUserProfileWithPrefix(UserProfile userProfile, JSONObject obj, String prefix) {
        int externalNobalLevel = optValue(obj, "externalNobalLevel", 0, 0);
        int openPlatform = optValue(obj, "openPlatform", 0, 0);
        int externalUserLevel = optValue(obj, "externalUserLevel", 0, 0);
        int richLevel = optValue(obj, "richLevel", 0, 0);
        ArrayList<UserMedal> userMedalList = null;
        String userMedalString;
        if ((obj.has("userMedal")) && (userMedalString = optValue(obj, "userMedal", 0, "")) != null) {
            userMedalList = HtmlParser.parseMedalList(userMedalString);
        }
        if (obj.has("userMedalList")) {
            String medalListStr = optValue(obj, "userMedalList", 0, "");
            if (userMedalList == null) {
                userMedalList = HtmlParser.parseMedalList(medalListStr);
            } else {
                userMedalList.addAll(HtmlParser.parseMedalList(medalListStr));
            }
        }
        if (userMedalList != null) {
            userProfile.setMedalList(userMedalList);
        }
        userProfile.setOpenPlatform(openPlatform);
        userProfile.setRichLevel(OpenPlatformMagic.getFlagsOrDefault(userProfile.getOpenPlatform(), externalUserLevel, richLevel));
        userProfile.maxRichLevel = optValue(obj, "maxRichLevel", 0, 0);

        if (userProfile.isOtherPlatform()) {
            userProfile.setNobalLevel(OpenPlatformMagic.getFlags(userProfile.getOpenPlatform(), externalNobalLevel));
        } else {
            UserMedal nablemedal = UserMedal.findMedal(userProfile.getMedalList(), 2);
            if (nablemedal != null) {
                userProfile.setNobalLevel(nablemedal.getSortOrder());
            }
        }
        bindPropsDefault(userProfile, obj, prefix);
    }

    /**
     * Levels and medals come from "s"-prefixed keys such as "sRichLevel" and "sUserMedalList".
     * Props still come from the plain "userPropList", while their path prefix and the intimacy
     * level use "sPathPrefix" and "sIntimacyLevel".
     */
    public static void bindUserProfileWithSetters(UserProfile userProfile, JSONObject obj) {
        bindLevels(userProfile, obj, 1);
        bindPropsAndIntimacy(userProfile, obj, 1, null);
    }

    /**
     * Sets props and intimacy only when parser is a UserProfile or RoomNode; for any other type
     * the parsed props are dropped. mode affects only the "pathPrefix" and "intimacyLevel" keys.
     * Intimacy is written on every call, with 0 when absent. A missing or empty prop list leaves
     * the existing list untouched.
     */
    static void bindPropsAndIntimacy(Object parser, JSONObject userObj, int mode, String prefix) {
        ArrayList<UserPropBean> userPropBeans = new ArrayList<>();
        if (userObj.has("userPropList")) {
            String propListString = userObj.optString("userPropList");
            // The prop list arrives as a JSON string, not an array, so it is parsed again with
            // Gson; a value that is not an array is skipped, and text that is not JSON throws.
            JsonElement propListElement = JsonParser.parseString(propListString);
            JsonArray propListArray = propListElement.isJsonArray() ? propListElement.getAsJsonArray() : null;
            if (propListArray != null) {
                for (JsonElement userPropBeanElement : propListArray) {
                    UserPropBean propBean = GsonUtil.fromJsonElement(userPropBeanElement, UserPropBean.class);
                    // Each URL is joined to prefix when it is non-empty, else to the mode-keyed
                    // "pathPrefix" of userObj; for example, mode 1 reads "sPathPrefix". Info card
                    // images are joined only when set, so an empty value stays empty.
                    propBean.setLargeUrl(Util.joinUrl(TextUtils.isEmpty(prefix) ? optValue(userObj, "pathPrefix", mode, "") : prefix, propBean.getLargeUrl()));
                    propBean.setSmallUrl(Util.joinUrl(TextUtils.isEmpty(prefix) ? optValue(userObj, "pathPrefix", mode, "") : prefix, propBean.getSmallUrl()));
                    if (!TextUtils.isEmpty(propBean.getInfoCardImg())) {
                        propBean.setInfoCardImg(Util.joinUrl(TextUtils.isEmpty(prefix) ? optValue(userObj, "pathPrefix", mode, "") : prefix, propBean.getInfoCardImg()));
                    }
                    userPropBeans.add(propBean);
                }
            }
        }

        if (parser instanceof UserProfile) {
            UserProfile userProfile = (UserProfile) parser;
            userProfile.intimacyLevel = optValue(userObj, "intimacyLevel", mode, 0);
            if (userPropBeans.size() > 0) {
                userProfile.setUserPropList(userPropBeans);
            }
        } else if (parser instanceof RoomNode) {
            RoomNode roomNode = (RoomNode) parser;
            roomNode.intimacyLevel = optValue(userObj, "intimacyLevel", mode, 0);
            if (userPropBeans.size() > 0) {
                roomNode.setUserPropList(userPropBeans);
            }
        }
    }


    /**
     * Mode 0 variant: "pathPrefix" and "intimacyLevel" are read under their plain names.
     */
    static void bindPropsDefault(Object parser, JSONObject userObj, String prefix) {
        bindPropsAndIntimacy(parser, userObj, 0, prefix);
    }

    /**
     * The has checks name the prefixed keys directly so they match what optValue builds: mode 1
     * tests "sUserMedal", mode 2 tests "dUserMedal", and any other mode tests "userMedal".
     */
    private static void bindLevels(UserProfile userProfile, JSONObject userObj, int mode) {
        int externalNobalLevel = optValue(userObj, "externalNobalLevel", mode, 0);
        int openPlatform = optValue(userObj, "openPlatform", mode, 0);
        int externalUserLevel = optValue(userObj, "externalUserLevel", mode, 0);
        int richLevel = optValue(userObj, "richLevel", mode, 0);
        ArrayList<UserMedal> userMedalList = null;
        String userMedalString;
        if ((userObj.has(mode == 1 ? "sUserMedal" : mode == 2 ? "dUserMedal" : "userMedal")) && (userMedalString = optValue(userObj, "userMedal", mode, "")) != null) {
            userMedalList = HtmlParser.parseMedalList(userMedalString);
        }
        if (userObj.has(mode == 1 ? "sUserMedalList" : mode == 2 ? "dUserMedalList" : "userMedalList")) {
            String medalListStr = optValue(userObj, "userMedalList", mode, "");
            if (userMedalList == null) {
                userMedalList = HtmlParser.parseMedalList(medalListStr);
            } else {
                userMedalList.addAll(HtmlParser.parseMedalList(medalListStr));
            }
        }
        if (userMedalList != null) {
            userProfile.setMedalList(userMedalList);
        }
        userProfile.setOpenPlatform(openPlatform);
        userProfile.setRichLevel(OpenPlatformMagic.getFlagsOrDefault(userProfile.getOpenPlatform(), externalUserLevel, richLevel));
        userProfile.maxRichLevel = optValue(userObj, "maxRichLevel", mode, 0);

        if (userProfile.isOtherPlatform()) {
            userProfile.setNobalLevel(OpenPlatformMagic.getFlags(userProfile.getOpenPlatform(), externalNobalLevel));
        } else {
            UserMedal nablemedal = UserMedal.findMedal(userProfile.getMedalList(), 2);
            if (nablemedal != null) {
                userProfile.setNobalLevel(nablemedal.getSortOrder());
            }
        }
    }

    /**
     * RoomNode counterpart that uses optInt and optString, which convert numeric strings, rather
     * than optValue. The medal list is replaced only for a non-empty "userMedalList"; "userMedal"
     * is not read. Props are joined to the plain "pathPrefix", and intimacy is not set here.
     */
    public static void bindRoomNode(RoomNode roomNode, JSONObject userObj) {
        String userMedalListString = userObj.optString("userMedalList");
        if (!TextUtils.isEmpty(userMedalListString)) {
            roomNode.setMedalList(HtmlParser.parseMedalList(userMedalListString));
        }
        roomNode.openPlatform = userObj.optInt("openPlatform");
        int richLevel = userObj.optInt("richLevel");
        int externalNobalLevel = userObj.optInt("externalNobalLevel", 0);
        int externalUserLevel = userObj.optInt("externalUserLevel", 0);
        roomNode.richLevel = OpenPlatformMagic.getFlagsOrDefault(roomNode.openPlatform, externalUserLevel, richLevel);
        if (OpenPlatformMagic.isPlatformId(roomNode.openPlatform)) {
            roomNode.nobalLevel = OpenPlatformMagic.getFlags(roomNode.openPlatform, externalNobalLevel);
        } else {
            UserMedal nablemedal = UserMedal.findMedal(roomNode.getMedalList(), 2);
            if (nablemedal != null) {
                roomNode.nobalLevel = nablemedal.getSortOrder();
            }
        }
        ArrayList<UserPropBean> userPropBeans = new ArrayList<>();
        if (userObj.has("userPropList")) {
            String propListString = userObj.optString("userPropList");
            JsonElement propListElement = JsonParser.parseString(propListString);
            JsonArray propListArray = propListElement.isJsonArray() ? propListElement.getAsJsonArray() : null;
            if (propListArray != null) {
                for (JsonElement userPropBeanElement : propListArray) {
                    UserPropBean propBean = GsonUtil.fromJsonElement(userPropBeanElement, UserPropBean.class);
                    propBean.setLargeUrl(Util.joinUrl(optValue(userObj, "pathPrefix", 0, ""), propBean.getLargeUrl()));
                    propBean.setSmallUrl(Util.joinUrl(optValue(userObj, "pathPrefix", 0, ""), propBean.getSmallUrl()));
                    if (!TextUtils.isEmpty(propBean.getInfoCardImg())) {
                        propBean.setInfoCardImg(Util.joinUrl(optValue(userObj, "pathPrefix", 0, ""), propBean.getInfoCardImg()));
                    }
                    userPropBeans.add(propBean);
                }
            }
        }
        if (userPropBeans.size() > 0) {
            roomNode.setUserPropList(userPropBeans);
        }
    }

    /**
     * Replaces guestInfoList with a new list holding every element of guestList, in array order. A
     * null array leaves the existing list as it is, and an empty array yields an empty list.
     * Absent fields take the opt defaults: 0 or an empty string.
     */
    public static void bindGuestList(RoomNode roomNode, JSONArray guestList) {
        if (guestList != null) {
            List<UserInRoom> userInRoomList = new ArrayList<>();
            for (int i = 0; i < guestList.length(); i++) {
                JSONObject object = guestList.optJSONObject(i);
                UserInRoom userInRoom = new UserInRoom();
                userInRoom.userId = object.optLong("userId");
                userInRoom.nickname = object.optString("nickname");
                userInRoom.gender = object.optInt("gender");
                userInRoom.portrait = object.optString("portrait");
                userInRoom.position = object.optInt("position");
                userInRoomList.add(userInRoom);
            }
            roomNode.guestInfoList = userInRoomList;
        }
    }

    /**
     * Computes the platform id, rich level and noble level without writing to any object, and
     * passes them to callback in that order. With a null callback the results are discarded.
     * userMedalList is cast to ArrayList for findMedal, so it must be an ArrayList or null.
     */
    public static void computeLevels(JSONObject roomObject, List<UserMedal> userMedalList, Callback3<Integer, Integer, Integer> callback) {
        int externalNobalLevel = roomObject.optInt("externalNobalLevel", 0);
        int openPlatform = roomObject.optInt("openPlatform");
        int externalUserLevel = roomObject.optInt("externalUserLevel", 0);
        int richLevel = roomObject.optInt("richLevel");
        int nobalLevel;
        if (OpenPlatformMagic.isPlatformId(openPlatform)) {
            nobalLevel = OpenPlatformMagic.getFlags(openPlatform, externalNobalLevel);
        } else {
            UserMedal nablemedal = UserMedal.findMedal((ArrayList<UserMedal>)userMedalList, 2);
            if (nablemedal != null) {
                nobalLevel = nablemedal.getSortOrder();
            } else {
                nobalLevel = externalNobalLevel;
            }
        }
        if (callback != null) {
            callback.accept(openPlatform, OpenPlatformMagic.getFlagsOrDefault(openPlatform, externalUserLevel, richLevel), nobalLevel);
        }
    }

    /**
     * mode 为 1 时键名加前缀 "s"，为 2 时加前缀 "d"（首字母大写），其余情况直接使用原键名。
     */
    @SuppressWarnings("unchecked")
    static <T> T optValue(JSONObject jsonObject, String key, int mode, T defaultValue) {
        // Example: key "pathPrefix" with mode 2 becomes "dPathPrefix". The key must be non-empty
        // for substring(0, 1).
        String newKey = key;
        if (mode == 1) {
            newKey = "s" + key.substring(0, 1).toUpperCase() + key.substring(1);
        } else if (mode == 2) {
            newKey = "d" + key.substring(0, 1).toUpperCase() + key.substring(1);
        }
        // A String default switches to optString, so defaultValue itself is never returned; a
        // missing key yields the empty string.
        if (defaultValue instanceof String) {
            return (T) jsonObject.optString(newKey);
        } else {
            // Other values are returned as stored, without conversion, so the JSON type must match
            // what the caller expects, such as an Integer for an int default. Only a missing key
            // returns defaultValue.
            Object resultValue = jsonObject.opt(newKey);
            return resultValue == null ? defaultValue : (T) resultValue;
        }
    }
}
