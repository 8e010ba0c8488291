/*
 * Reads an answer-activity room response into an AnswerNoticeInfo and, when activityState is 1, an
 * AnswerRoomInfo holding the stream and node addresses. A non-zero TagCode returns before any
 * field is read. If TagCode is missing, the fields are still read and -1 is returned. Money fields
 * arrive in hundredths and are scaled down to whole units.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.AnswerNoticeInfo;
import com.galmeto.meshow.struct.AnswerRoomInfo;

import org.json.JSONObject;

/**
 * 获取答题房间 信息解析
 * 活动推流地址 liveAddress
 * run5关键节点地址 nodeAddress
 */

public class AnswerRoomInfoParser extends Parser {

    public int activityState;

    private AnswerRoomInfo roomInfo;

    private AnswerNoticeInfo noticeInfo;

    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage("AddPraiseParser", "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                tag = sTag != null ? Long.parseLong(sTag) : -1;
                if (0 != tag) {
                    return tag;
                }
            }

            activityState = getInt2("activityState");

            noticeInfo = new AnswerNoticeInfo();
            noticeInfo.activityPoster = getString("activityPoster");
            noticeInfo.activityPosterBig = getString("activityPosterBig");
            noticeInfo.activityName = getString("activityName");
            // The -1 default marks a missing nextTime, while the other fields go through the base
            // getters.
            noticeInfo.nextTime = body.optLong("nextTime", -1);
            noticeInfo.systemTime =  getLong2("systemTime");
            // bonus is truncated to whole units, so 12399 becomes 123.99f and then 123.
            noticeInfo.bonus = (int)(getLong2("bonus") / 100f);
            // amount keeps its fraction, so 250 becomes 2.5.
            noticeInfo.amount = (float)getLong2("amount") / 100f;
            noticeInfo.totalAmount = (float)getLong2("totalAmount") / 100f;
            // 周排名
            noticeInfo.weeklyRanking = getInt2("weeklyRanking");
            noticeInfo.revivalCount = getInt2("revivalCount");

            // For any other state, roomInfo is not touched and keeps its previous value (null on a
            // new parser).
            if (activityState == 1) {
                roomInfo = new AnswerRoomInfo();
                roomInfo.liveAddress = getString("liveAddress");
                roomInfo.nodeAddress = getString("nodeAddress");
            }
        } catch (Exception e) {
            tag = -1;
            e.printStackTrace();
        }

        return tag;
    }
}
