/*
 * Parses a singing-rank response into SingRankBean through Gson. It then prefixes every non-empty
 * top-3 portrait with the response pathPrefix so callers get full paths; for example, prefix P and
 * portrait a.jpg become Pa.jpg. The bean is built whatever the TagCode value, and that code is
 * returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.SingRankBean;

import org.json.JSONObject;

public class SingRankParser extends Parser {

    private SingRankBean singRank;

    public SingRankBean getSingRank() {
        return singRank;
    }

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                // result is set before mapping, so a later exception still returns this TagCode
                // rather than -1.
                result = tagCode != null ? Long.parseLong(tagCode) : -1;
                this.singRank = GsonUtil.fromJson(jsonString, SingRankBean.class);
                // A null room list throws NullPointerException, which is caught. Portraits are
                // then left without prefixes.
                for (SingRankBean.RoomListBean roomListBean : singRank.getRoomList()) {
                    if (roomListBean.getMusicTop3() != null) {
                        for (SingRankBean.RoomListBean.MusicTop3Bean musicTop3 : roomListBean.getMusicTop3()) {
                            // Empty portraits are skipped so they stay empty instead of becoming
                            // the bare prefix.
                            if (!TextUtils.isEmpty(musicTop3.getPortrait())) {
                                musicTop3.setPortrait(singRank.getPathPrefix() + musicTop3.getPortrait());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
