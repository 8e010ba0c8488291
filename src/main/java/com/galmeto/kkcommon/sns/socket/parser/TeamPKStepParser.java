/*
 * Reads a team PK step: totalTime goes into stepTime, and the sort array string becomes a list of
 * integers through Gson, so "[2,1,3]" gives [2, 1, 3].
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.struct.TeamPKStep;
import com.galmeto.kkcommon.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamPKStepParser extends SocketBaseParser {
    public TeamPKStep step = new TeamPKStep();

    public TeamPKStepParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        step.stepTime = getLong("totalTime");
        String keyS = getString("sort");
        step.stepValues = GsonUtil.fromJsonType(keyS.toString(), new TypeToken<ArrayList<Integer>>(){}.getType());
    }

    public void afterParse() {}
}
