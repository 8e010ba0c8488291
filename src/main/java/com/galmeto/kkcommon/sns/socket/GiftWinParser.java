/*
 * Reads a gift-win socket message from the inherited json into fields. parse takes the top-level
 * room, time, win and hit values, hands the userInfo string to parseUserInfo for the sender's
 * profile, and reads the nested gift object. Nothing is filled until parse is called, and clear
 * resets only nickname and giftName.
 */
package com.galmeto.kkcommon.sns.socket;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftWinParser extends SocketBaseParser {


    private String nickname;
    private int richLevel;
    public int actorLevel;
    int screenType;
    private String giftName;
    public int actorTag;
    private int winType;
    private long totalMoney;
    private int valueType;
    public String hitId;
    public int hitTimes;
    public int giftId;
    public ArrayList<UserMedal> userMedalList;
    int roomSource;
    private long roomId;
    private long time;

    private boolean isMys; //是否神秘人
    private int userId;

    public GiftWinParser(JSONObject json) {
        super(json);
    }

    /**
     * Fields are set only for keys present, so absent keys keep earlier values, while actorTag and
     * actorLevel fall back to 0. A missing userInfo arrives as an empty string; building a
     * JSONObject from it throws, and the catch leaves every user field untouched.
     */
    private void parseUserInfo(String string) {

        try {
            JSONObject json = new JSONObject(string);
            if (json.has("nickname"))
                nickname = json.getString("nickname");

            if (json.has("richLevel"))
                richLevel = json.getInt("richLevel");

            actorTag = json.optInt("actorTag");
            actorLevel = json.optInt("actorLevel");

            // The inner catch keeps a malformed medal list from skipping the userId and isMys
            // reads after it.
            try {
                if (json.has("userMedalList"))
                    userMedalList = HtmlParser.parseMedalList(json.getString("userMedalList"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json.has("userId")) {
                userId = json.getInt("userId");
            }

            if (json.has("isMys")) {
                // Only 1 counts: an isMys of 0 or 2 both give false.
                isMys = json.getInt("isMys") == 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parse() {
        try {
            // getInt throws if roomSource is present but not numeric; the outer catch then skips
            // every later field, so for example winType and hitTimes keep their prior values.
            if (json.has("roomSource"))
                roomSource = json.getInt("roomSource");

            if (json.has("screenType"))
                screenType = json.getInt("screenType");

            roomId = json.optLong("roomId");
            time = json.optLong("time");

            String userInfoString = json.optString("userInfo");
            parseUserInfo(userInfoString);

            if (json.has("gift")) {
                String giftInfoStr = json.optString("gift");
                JSONObject giftInfo = new JSONObject(giftInfoStr);
                giftName = giftInfo.optString("giftName");
                giftId = giftInfo.optInt("giftId");
            }
            winType = json.optInt("winType");
            valueType = json.optInt("valueType", 0);
            totalMoney = json.optLong("totalMoney");
            hitId = json.optString("hitId");
            hitTimes = json.optInt("hitTimes", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        nickname = null;
        giftName = null;
    }

}
