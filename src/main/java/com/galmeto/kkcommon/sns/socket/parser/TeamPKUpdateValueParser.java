/*
 * Copies five top-level keys into the fields of value, one long each, as paired in parse; an
 * absent or non-numeric key leaves that field at -1.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.struct.TeamPKValue;

import org.json.JSONObject;

public class TeamPKUpdateValueParser extends SocketBaseParser {
    public TeamPKValue value = new TeamPKValue();

    public TeamPKUpdateValueParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        value.fansValue = getLong("teamPkId");
        value.teamValue = getLong("actorId");
        value.giftValue = getLong("actorTotal");
        value.pkValue = getLong("teamId");
        value.bonusValue = getLong("teamTotal");
    }

    public void afterParse() {}
}
