/*
 * Builds RoomMember entries from the charmList array of a JSON reply and appends them to members,
 * which is never cleared. The return value is mirrored in the public resultCode3 field. A reply
 * without TagCode is still parsed, so members can be filled while parse returns -1. A non-zero
 * code stops before the list is read, and any exception, even after some members were added,
 * resets the result to -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRoomCharmListParser extends Parser {
    private static final String logTag = GetRoomCharmListParser.class.getSimpleName();
    private final String charmListKey = "charmList";
    private final String userIdKey = "userId";
    private final String actorLevelKey = "actorLevel";
    private final String richLevelKey = "richLevel";
    private final String charmValueKey = "charmValue";
    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String portraitKey = "portrait";
    /**
     * Package-private, unlike the other keys; its value is the text handed to
     * HtmlParser.parseMedalList.
     */
    final String userMedalListKey = "userMedalList";
    private final String userPropListKey = "userPropList";

    public long resultCode3;
    public ArrayList<RoomMember> members = new ArrayList<>();

    @Override
    public long parse(String result) {
        // Reset on every call so a previous result never leaks into this one.
        resultCode3 = -1;
        try {
            json = new JSONObject(result);
            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                resultCode3 = resultCode != null ? Long.parseLong(resultCode) : -1;
                // With TagCode "0" the code stays 0 and is returned after the list is built; with
                // "3" the method returns 3 at once.
                if (resultCode3 != 0)
                    return resultCode3;
            }
            String charmList = getString(charmListKey);
            if (!TextUtils.isEmpty(charmList)) {
                JSONArray charmlistarray = new JSONArray(charmList);
                for (int i = 0; i < charmlistarray.length(); i++) {
                    JSONObject obj = (JSONObject) charmlistarray.get(i);
                    RoomMember member = new RoomMember();
                    // Each field is set only when its key is present, so absent keys leave the
                    // RoomMember defaults in place.
                    if (obj.has(userIdKey))
                        member.setUserId(getLongFrom(obj, userIdKey));
                    if (obj.has(actorLevelKey))
                        member.setActorTag(getIntFrom(obj, actorLevelKey));
                    if (obj.has(richLevelKey))
                        member.setRichLevel(getIntFrom(obj, richLevelKey));
                    if (obj.has(charmValueKey))
                        member.setCharmValue(getLongFrom(obj, charmValueKey));
                    if (obj.has(nicknameKey))
                        member.setNickName(getStringFrom(obj, nicknameKey));
                    if (obj.has(genderKey))
                        member.setSex(getIntFrom(obj, genderKey));
                    if (obj.has(portraitKey))
                        member.setPortraitUrl(getStringFrom(obj, portraitKey));
                    if (obj.has(userMedalListKey)) {
                        String medalListStr = obj.optString(userMedalListKey);
                        // The medal list is passed on as text; an empty string skips parsing and
                        // leaves the member's medal list unset.
                        if (!TextUtils.isEmpty(medalListStr)) {
                            member.setMedalList(HtmlParser.parseMedalList(medalListStr));
                        }
                    }
                    // The prop list value is parsed once here to test that it is an array and
                    // again in the loop below.
                    if (obj.has(userPropListKey) && JsonParser.parseString(obj.optString(userPropListKey)).isJsonArray()) {
                        ArrayList<UserPropBean> userPropList = new ArrayList<>();
                        // The prop list is parsed with Gson from the string form of the value; a
                        // value that is not an array is skipped above. Text that is not JSON at
                        // all throws, goes to the catch, and sets the result to -1.
                        for (JsonElement jsonElement : JsonParser.parseString(obj.optString(userPropListKey))
                                .getAsJsonArray()) {
                            userPropList.add(GsonUtil.fromJsonElement(jsonElement, UserPropBean.class));
                        }
                        member.setUserPropList(userPropList);
                    }
                    members.add(member);
                    // Logs the whole list after each member, so the logged text grows with every
                    // element.
                    Log.logNetwork(logTag, "" + members);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode3 = -1;
        }
        return resultCode3;
    }
}
