/*
 * Reads actorId and code from a PK match socket message when parseFields is called; onParsed does
 * nothing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class OpenPKMatchParser extends SocketBaseParser {
    public long actorId;
    public int code;
    public OpenPKMatchParser(JSONObject json) {
        super(json);
    }

    public void parseFields() {
        actorId = getLong("actorId");
        code = getInt("code");
    }

    public void onParsed(){

    }
}
