/*
 * Built with the id being unfollowed. When the reply's TagCode is 0, it sets CommonSetting's
 * publish-refresh flag, removes that id through cancelFollow and lowers the stored follow count by
 * one.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.CommonSetting;

import org.json.JSONObject;

public class CancelFollowParser extends Parser {
    private long followId;

    /**
     * The id is fixed at construction, so one parser serves one unfollow request.
     */
    public CancelFollowParser(long userId) {
        followId = userId;
    }

    public long getFollowId() {
        return followId;
    }

    @Override
    public long parse(String jsonStr) {
        long tag = -1;
        try {
            // Uses a local JSONObject, so the inherited json field is not set by this parser.
            JSONObject jobj = new JSONObject(jsonStr);
            if (jobj.has("TagCode")) {
                String temp = jobj.getString("TagCode");
                if (null != temp) tag = Long.parseLong(temp);
            }
            // These updates run only on success. A missing or non-numeric code leaves
            // CommonSetting unchanged and returns -1; for example, a stored count of 10 becomes 9
            // only on code 0.
            if (tag == 0) {//取消关注成功后，刷新列表
                CommonSetting.getInstance().setPublishRefresh(true);
                CommonSetting.getInstance().cancelFollow(followId);
                // 关注列表-1
                int count = CommonSetting.getInstance().getFollowsCount();
                CommonSetting.getInstance().setFollowsCount(count - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

}
