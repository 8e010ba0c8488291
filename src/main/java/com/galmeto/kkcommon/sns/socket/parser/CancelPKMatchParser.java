/*
 * Reads actorId from the socket message in parseBody through the base class getLong helper;
 * onRelease has nothing to free.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class CancelPKMatchParser extends SocketBaseParser {

    public long actorId;

    public CancelPKMatchParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseBody() {
        actorId = getLong("actorId");
    }

    @Override
    public void onRelease() {

    }
}
