/*
 * Reads a cancelled three-way PK invitation from a socket message into two public fields: the
 * invite record id and the id of the user who cancelled.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

/**
 * 取消pk
 */
public class ThreeInvitePKCancelParser extends SocketBaseParser {
    /**
     * inviteId 邀请数据记录id
     * userId 谁取消了
     */
    public long inviteId;
    public long userId;


    public ThreeInvitePKCancelParser(JSONObject json) {
        super(json);
    }

    @Override
    public void onParseStart() {

    }

    @Override
    public void parseFields() {
        // optLong gives 0 when the key is absent, so an inviteId of 0 means the message carried no
        // invite id.
        inviteId = json.optLong("inviteId");
        userId = json.optInt("userId");
    }
}
