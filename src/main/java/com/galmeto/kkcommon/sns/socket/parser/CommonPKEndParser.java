/*
 * Logs the socket message, then reads pkId and the two PK totals into public fields, each
 * defaulting to 0 when its key is missing or not numeric.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class CommonPKEndParser extends SocketBaseParser {

    private static final String logTag = CommonPKEndParser.class.getSimpleName();

    private String pkIdKey = "pkId";

    private String sourcePkTotalKey = "sourcePkTotal";

    private String targetPkTotalKey = "targetPkTotal";

    public int pkId;

    public int sourcePkTotal;

    public int targetPkTotal;

    public CommonPKEndParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseBody() {
        Log.logTaskMessage(logTag, "jo : " + json);
        // With no JSON all reads are skipped and the three fields stay at 0.
        if (json != null) {
            pkId =  json.optInt(pkIdKey);
            sourcePkTotal =  json.optInt(sourcePkTotalKey);
            targetPkTotal =  json.optInt(targetPkTotalKey);
        }
    }
}
