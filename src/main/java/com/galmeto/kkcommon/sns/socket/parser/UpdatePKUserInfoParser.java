/*
 * Reads an update for one anchor in a PK: the PK id, the anchor id, and an optional nested
 * "newFansInfo" object that becomes a PKFansInfo. Callers must call parseNewFansInfo themselves,
 * because it is not a base class override.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKFansInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新pk中的某个主播信息
 */
public class UpdatePKUserInfoParser extends SocketBaseParser {
    public long pkId;
    public long pkUserId;
    /**
     * Stays null when "newFansInfo" is missing or empty.
     */
    public PKFansInfo fansInfo;

    public UpdatePKUserInfoParser(JSONObject json) {
        super(json);
    }

    public void parseNewFansInfo() {
        pkId = getLong("pkId");
        pkUserId = getLong("pkUserId");
        if (json.has("newFansInfo")) {
            String newFansInfo = getString("newFansInfo");
            if (!TextUtils.isEmpty(newFansInfo)) {
                try {
                    // The nested object arrives as a string and is parsed a second time here.
                    JSONObject fansObject = new JSONObject(newFansInfo);
                    // fansInfo has to exist before computeLevels runs, because updateFansInfo
                    // writes into it.
                    fansInfo = new PKFansInfo();
                    fansInfo.userId = fansObject.optLong("userId");
                    fansInfo.portrait = fansObject.optString("portrait");
                    fansInfo.nickname = fansObject.optString("nickname");
                    // computeLevels gets updateFansInfo as a callback taking gender, rank and
                    // level.
                    RoomNodeBinder.computeLevels(fansObject, null, this::updateFansInfo);
                    // getLong throws when "contribution" is missing; fansInfo is already set by
                    // then, so it stays partly filled.
                    fansInfo.score = fansObject.getLong("contribution");
                    fansInfo.level = fansObject.getInt("gender");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies rank and gender from the computeLevels callback into fansInfo.
     */
    private void updateFansInfo(Integer gender, Integer rank, Integer level) {
        fansInfo.rank = rank;
        fansInfo.gender = gender;
    }

    @Override
    public void onParseDone() {

    }
}
