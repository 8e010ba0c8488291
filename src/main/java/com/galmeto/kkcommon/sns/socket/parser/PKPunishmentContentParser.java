/*
 * Copies actorId, nickname and punishmentContent out of the message in the constructor, so the
 * fields are set as soon as the object exists; parseData and release are empty.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

// PK 惩罚信息
public class PKPunishmentContentParser extends SocketBaseParser {
    public long actorId;
    public String nickname;
    public String punishmentContent;

    public PKPunishmentContentParser(JSONObject json) {		
        super(json);
        actorId = getLong("actorId");
        nickname = getString("nickname");
        punishmentContent = getString("punishmentContent");
    }

    @Override
    public void parseData() {

    }

    @Override
    public void release() {

    }

}
