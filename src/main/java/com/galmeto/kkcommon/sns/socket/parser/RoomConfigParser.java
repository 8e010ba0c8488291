/*
 * Reads the "pmc" integer of a room configuration message into a private field, with 0 when the
 * key is absent.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

/**
 * 房间配置
 */
public class RoomConfigParser extends SocketBaseParser {

    private int pmc;

    public RoomConfigParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parseConfig() {
        this.pmc = json.optInt("pmc");
    }
}
