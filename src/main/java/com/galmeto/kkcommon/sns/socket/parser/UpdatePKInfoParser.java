/*
 * Reads a PK score update from a socket message: the PK id, a user id, and two running totals,
 * each read with the base class getLong.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class UpdatePKInfoParser extends SocketBaseParser {

    public long pkId;

    public long userId;

    public long pkTotal;

    public long robbTotal;

    public UpdatePKInfoParser(JSONObject json) {
        super(json);
    }

    @Override
    public void onParseStart() {

    }

    @Override
    public void parseFields() {
        // All four fields are read every time, with no key checks here.
        pkId = getLong("pkId");
        userId = getLong("userId");
        pkTotal = getLong("pkTotal");
        robbTotal = getLong("robbTotal");
    }
}
