/*
 * Parses a third-party registration reply, reading TagCode itself instead of using the code set by
 * execute. Most non-zero codes return at once. Code 1130121 first copies userId and token from
 * loginResult. Code 1130108 or 0 go on to read udpd, isNew, the recommended room list and the
 * nested login result. A nested LoginParser handles loginResult, and when it succeeds the profile
 * and token are saved to CommonSetting and copied into the public fields.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.NameCardInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 第三方注册
 */

public class OpenplatformRegisterParser extends Parser {

    public String loginCredential;
    public NameCardInfo nameCardInfo = new NameCardInfo();
    public LoginBlackDesc loginBlackDesc;
    public String token;
    public long userId;
    public String udpd;
    private final String udpdKey = "udpd";
    public int isNew;
    private final String isNewKey = "isNew";
    //获取推荐房间列表的key
    private final String recommendedListKey = "getRecommendedListResult";
    //房间列表
    public ArrayList<RoomNode> roomList = new ArrayList<>();
    private final String roomListKey = "roomList";

    private final String loginResultKey = "loginResult";

    @Override
    public long parse(String response) {
        // Stays -1 when TagCode is absent or the text is not JSON. After an exception, the code
        // already read is returned along with whatever fields were filled before it.
        long result = -1;
        try {
            json = new JSONObject(response);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    result = Long.parseLong(tagCode);
                }
                if (result != 0) {
                    // Every non-zero code, including the two handled below, clears the background
                    // state before the code decides whether to continue.
                    KKCommon.setBackgroundState(false);

                    if (result == 1130121) {
                        JSONObject jsonObject = json.optJSONObject(loginResultKey);
                        if (jsonObject != null) {
                            userId = jsonObject.optLong("userId", 0);
                            token = jsonObject.optString("token");
                        }
                        return result;
                    }
                    if (result != 1130108) {
                        return result;
                    }
                }
                if (json.has(udpdKey)) {
                    udpd = json.getString(udpdKey);
                }
                if (json.has(isNewKey)) {
                    isNew = json.optInt(isNewKey);
                }

                // The recommended list comes back from optString as text and is parsed again.
                // roomList is appended to, so a second parse on the same instance adds rooms on
                // top of the earlier ones.
                String getRecommendedListResult = json.optString(recommendedListKey, null);
                if (!TextUtils.isEmpty(getRecommendedListResult)) {
                    JSONObject jsonObject2 = new JSONObject(getRecommendedListResult);
                    if (jsonObject2.has(roomListKey)) {
                        String s = jsonObject2.getString(roomListKey);
                        if (s != null) {
                            roomList.addAll(HtmlParser.parseRoomNodeList(s, null));
                        }
                    }
                }

                String loginRes = json.optString(loginResultKey, null);
                if (loginRes != null) {
                    LoginParser loginParser = new LoginParser();
                    long loginCode = loginParser.parse(loginRes);
                    // blackDesc is copied whatever the login code is, while profile, token and
                    // credential are taken only when the nested parse returns 0.
                    loginBlackDesc = loginParser.blackDesc;
                    if (loginCode == 0) {
                        nameCardInfo =  loginParser.userProfileParser.cardInfo;
                        CommonSetting.getInstance().saveMyProfile(loginParser.userProfileParser.cardInfo);
                        CommonSetting.getInstance().setToken(loginParser.token);
                        token = loginParser.token;
                        loginCredential = loginParser.gtClientId;
                    }
                    loginParser.clear();
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        return result;
    }


}
