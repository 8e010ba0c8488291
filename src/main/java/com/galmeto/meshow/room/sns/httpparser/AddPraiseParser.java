/*
 * Records TagCode and reads histId from the response whatever the code is. A NewsComment can be
 * stored through the first constructor for callers, but parse never reads or changes it. If the
 * body is not valid JSON, the tag stays -1 and histId keeps its old value.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class AddPraiseParser extends Parser {

    private final String logTag = AddPraiseParser.class.getSimpleName();
    public int histId;
    public NewsComment comment;

    public AddPraiseParser(NewsComment comment) {
        super();
        this.comment = comment;
    }

    public AddPraiseParser() {
    }

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage(logTag, "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                tag = sTag != null ? Long.parseLong(sTag) : -1;
            }

            // optInt gives 0 when histId is missing or not numeric.
            histId = body.optInt("histId");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
