/*
 * Reads a PK invitation's inviteId, userId, nickname, code, portrait and pkInterval from a socket
 * message when parseFields is called; onParsed does nothing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class InvitePKParser extends SocketBaseParser {
    public long inviteId;
    public long userId;
    public String nickname;
    public int code;
    public String portrait;
    public int pkInterval;
    public InvitePKParser(JSONObject json) {
        super(json);
    }
    public void parseFields() {
         inviteId = getLong("inviteId");
        userId = getLong("userId");
        nickname = getString("nickname");
        code = getInt("code");

        if(json != null) {
            // portrait is set only when the key exists, with the prefix value put in front
            // whenever getString returns a non-null prefix.
            if (json.has("portrait")) {
                String prefix = getString("prefix");//图片前缀
                if (prefix == null)
                    portrait = getString("portrait");
                else
                    portrait = prefix + getString("portrait");
            }
        }
        //PK间隔时间
        pkInterval = getInt("pkInterval");
    }
    public void onParsed(){

    }
}
