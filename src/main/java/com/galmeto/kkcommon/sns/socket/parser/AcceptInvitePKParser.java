/*
 * Copies inviteId and code from the socket JSON into public fields in parseBody, each falling back
 * to 0 when the key is missing or not numeric; onRelease has nothing to free.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class AcceptInvitePKParser extends SocketBaseParser {

    public long inviteId;

    public int code;

    public AcceptInvitePKParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseBody() {
        inviteId = json.optLong("inviteId");
        code = json.optInt("code");
    }

    @Override
    public void onRelease() {

    }
}
