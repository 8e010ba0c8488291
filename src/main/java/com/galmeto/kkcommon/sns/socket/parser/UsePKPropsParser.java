/*
 * Holds a PK prop-use broadcast: result code, the user and nickname, the prop id, and the actor
 * id.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

/**
 * 使用pk 礼物
 */
public class UsePKPropsParser extends SocketBaseParser {

    public int code;
    public long userId;
    public String nickname;
    public long propId;
    public long actorId;

    public UsePKPropsParser(JSONObject json) {
        super(json);
        // Fields are read in the constructor, so they are ready as soon as the object exists, and
        // parseFields has nothing left to do.
        code = getInt("code");
        userId = getLong("userId");
        nickname = getString("nickname");
        propId = getLong("propId");
        actorId = getLong("actorId");
    }

    @Override
    public void parseFields() {
    }

    @Override
    public void onParseStart() {
    }
}
