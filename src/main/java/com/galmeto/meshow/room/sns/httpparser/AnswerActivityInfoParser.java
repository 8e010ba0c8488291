/*
 * Builds a new AnswerActivityInfo from the response fields whatever TagCode holds, using opt reads
 * so that missing keys fall back to defaults instead of throwing.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.AnswerActivityInfo;

import org.json.JSONObject;

/**
 * 答题 - 获取活动信息解析
 */

public class AnswerActivityInfoParser extends Parser {

    private final String logTag = AddPraiseParser.class.getSimpleName();
    public AnswerActivityInfo activityInfo;

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage(logTag, "jsonStr->" + json);
        try {
            // If the text is not valid JSON, activityInfo keeps its previous value (null on a new
            // parser) and -1 is returned.
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                tag = sTag != null ? Long.parseLong(sTag) : -1;
            }
            activityInfo = new AnswerActivityInfo();
            activityInfo.isShow = body.optInt("isShow");
            // Integer division drops the remainder, so a bonus of 12345 becomes 123.
            activityInfo.bonus = body.optInt("bonus") / 100;
            // The -1 default lets a missing nextTime be told apart from a real 0.
            activityInfo.nextTime = body.optLong("nextTime", -1);
            activityInfo.systemTime = body.optLong("systemTime");
            activityInfo.activityPicture = body.optString("activityPicture");
            activityInfo.activityThumbnail = body.optString("activityThumbnail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
