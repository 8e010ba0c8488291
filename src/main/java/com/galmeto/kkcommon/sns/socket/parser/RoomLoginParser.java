/*
 * Reads leftMoney, which optLong makes 0 when the key is absent; release is overridden to do
 * nothing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class RoomLoginParser extends SocketBaseParser {

    private long leftMoney;

    public RoomLoginParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        leftMoney = json.optLong("leftMoney");
    }

    @Override
    public void release() {
    }
}
