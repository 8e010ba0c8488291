/*
 * Maps the whole response onto AnswerRankBean with Gson, then rescales the overall total and each
 * new-user task total from hundredths to whole units.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.AnswerRankBean;

import org.json.JSONObject;

/**
 * 答题  - 答题排行榜解析
 * */


public class AnswerRankParser extends Parser {
    private final String logTag = AnswerRankParser.class.getSimpleName();

    public AnswerRankBean rankBean;

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage(logTag, "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                // A non-zero tag does not stop the mapping below; the tag is only recorded.
                tag = sTag != null ? Long.parseLong(sTag) : -1;
            }

            // 金额除以100
            rankBean = GsonUtil.fromJson(json,AnswerRankBean.class);
            // Float division keeps the fraction, so 1234 becomes 12.34.
            rankBean.setTotal_amount(rankBean.getTotal_amount() / 100f);

            // If getNewUserTasks returns null, the loop throws and the catch returns -1, with the
            // overall total already rescaled.
            for (AnswerRankBean.NewUserTasksBean userTask : rankBean.getNewUserTasks()) {
                userTask.setTotal_amount(userTask.getTotal_amount() / 100f);
            }
        } catch (Exception e) {
            tag = -1;
            e.printStackTrace();
        }

        return tag;
    }
}
