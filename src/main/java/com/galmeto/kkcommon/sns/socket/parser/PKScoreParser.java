/*
 * Copies six top-level values into one PKScoreInfo during parseData; the object exists from
 * construction but holds defaults until then.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.struct.PKScoreInfo;

import org.json.JSONObject;

public class PKScoreParser extends SocketBaseParser {
    //pk计分data
    public PKScoreInfo scoreInfo = new PKScoreInfo();

    public PKScoreParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseData() {
        // Source and target values land in differently named fields: the actor ids go to userId
        // and score, the received scores to round and team, and the game dans to bonus and rank.
        scoreInfo.userId = getLong("sourceActorId");
        scoreInfo.score = getLong("targetActorId");
        scoreInfo.round = getInt("sourceReceiveScore");
        scoreInfo.team = getInt("targetReceiveScore");
        scoreInfo.bonus = getInt("sourceGameDan");
        scoreInfo.rank = getInt("targetGameDan");
    }

    @Override
    public void release() {
    }

}
