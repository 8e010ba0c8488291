/*
 * Reads userId and nickname in the constructor rather than in parseBody, so both public fields are
 * filled as soon as the parser is built; parseBody and onRelease do nothing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class ChoosePKPunishmentParser extends SocketBaseParser {

    public long userId;

    public String nickname;

    public ChoosePKPunishmentParser(JSONObject json) {
        super(json);
        userId = getLong("userId");
        nickname = getString("nickname");
    }

    @Override
    public void parseBody() {

    }

    @Override
    public void onRelease() {

    }
}
