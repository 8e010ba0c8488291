/*
 * Reads the id of a newly added comment. A non-zero TagCode does not stop parsing: commentId is
 * read from the body anyway and falls back to 0 when the key is missing or not a number.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class AddNewsCommentParser extends Parser {

    private final String logTag = AddNewsCommentParser.class.getSimpleName();
    public long commentId;

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage(logTag, "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                // If parseLong throws here, the catch leaves the tag at -1 and commentId is not
                // updated.
                tag = sTag != null ? Long.parseLong(sTag) : -1;
            }

            commentId = body.optLong("commentId");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
