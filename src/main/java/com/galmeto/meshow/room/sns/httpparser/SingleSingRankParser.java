/*
 * Parses a single-song ranking response into SingleSingRankBean through Gson and prefixes each
 * non-empty room portrait with the response pathPrefix. It returns TagCode whatever its value, or
 * -1 when TagCode is absent or fails to parse as a number.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.SingleSingRankBean;

import org.json.JSONObject;

public class SingleSingRankParser extends Parser {

    private SingleSingRankBean singleSingRank;

    public SingleSingRankBean getSingleSingRank() {
        return singleSingRank;
    }

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                // Because result is set here, an exception in the loop below still returns this
                // TagCode.
                result = tagCode != null ? Long.parseLong(tagCode) : -1;
                this.singleSingRank = GsonUtil.fromJson(jsonString, SingleSingRankBean.class);
                for (SingleSingRankBean.RoomListBean roomListBean : singleSingRank.getRoomList()) {
                    // An empty portrait stays empty rather than turning into the prefix alone.
                    if (!TextUtils.isEmpty(roomListBean.getPortrait())) {
                        roomListBean.setPortrait(singleSingRank.getPathPrefix() + roomListBean.getPortrait());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
