/*
 * Holds the punishment-choice broadcast from a PK: who chose and the punishment text.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

/**
 * 用户选择pk惩罚广播
 */
public class UserChoosePKPunishmentParser extends SocketBaseParser {

    public long userId;
    public String nickname;
    public String punishmentContent;

    public UserChoosePKPunishmentParser(JSONObject json) {
        super(json);
        // Read in the constructor, so the fields are set before any parse hook runs; both hooks
        // are empty.
        userId = getLong("userId");
        nickname = getString("nickname");
        punishmentContent = getString("punishmentContent");
    }

    @Override
    public void parseFields() {

    }

    @Override
    public void onParseStart() {

    }
}
