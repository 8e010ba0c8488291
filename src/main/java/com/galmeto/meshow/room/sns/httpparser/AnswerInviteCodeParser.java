/*
 * Reads inviteCode and isAddCode from an invite-code check response into private fields, using the
 * root json that parse sets.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

/**
 * 红包答题 验证邀请码解析
 *
 */

public class AnswerInviteCodeParser extends Parser {

    private String inviteCode;

    private int isAddCode;

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage("AddPraiseParser", "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                tag = sTag != null ? Long.parseLong(sTag) : -1;
                // The early return happens only when TagCode is present and non-zero. When TagCode
                // is absent, both fields are still read and -1 is returned.
                if (0 != tag) {
                    return tag;
                }
            }
            inviteCode = getString("inviteCode");
            isAddCode = getInt2("isAddCode");
        } catch (Exception e) {
            tag = -1;
            e.printStackTrace();
        }

        return tag;
    }
}
