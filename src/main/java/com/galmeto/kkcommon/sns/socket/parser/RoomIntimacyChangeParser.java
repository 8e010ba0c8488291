/*
 * Reads addIntimacy and intimacyType into private fields; optInt gives 0 for a missing key.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class RoomIntimacyChangeParser extends SocketBaseParser {

    public RoomIntimacyChangeParser(JSONObject root) {
        super(root);
    }

    private int addIntimacy;
    private int intimacyType;

    @Override
    public void parse() {
        this.addIntimacy = json.optInt("addIntimacy");
        this.intimacyType = json.optInt("intimacyType");
    }


}
