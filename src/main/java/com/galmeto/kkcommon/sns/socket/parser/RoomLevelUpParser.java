/*
 * Reads a level-up message's user id, nickname, levels and amount needed into public fields. It
 * also reads a vip code from propList when that key is present.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomLevelUpParser extends SocketBaseParser {

    public long userId;///< 用户ID
    public String nickname;///< 用户昵称
    public int actorLevel;///< 等级
    public int richLevel;///< 等级
    public int nextActorLevel;///< 下一等级
    public long need;///<升级所需贝壳
    public int vip;///< 贵族标识

    public RoomLevelUpParser(JSONObject root) {
        super(root);
    }

    @Override
    public void parse() {
        userId = getLong("userId");
        nickname = getString("nickname");
        actorLevel = getInt("actorLevel");
        richLevel = getInt("richLevel");
        nextActorLevel = getInt("nextActorLevel");
        need = getLong("need");
        // Without a propList key, parse returns here and vip keeps its previous value, which is 0
        // on a fresh parser.
        if (!json.has("propList"))
            return;
        String sPropList = getString("propList");
        if (!TextUtils.isEmpty(sPropList)) {
            JSONArray propList = null;
            try {
                propList = new JSONArray(sPropList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the propList text fails to parse, propList is still null when it is passed here.
            vip = Util.findSpecialCode(propList);
        }
    }

    @Override
    public void release() {
        // Drops the JSON reference, so parse cannot be run on this object afterwards.
        this.json = null;
    }
}
