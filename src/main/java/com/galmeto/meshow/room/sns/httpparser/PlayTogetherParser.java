/*
 * Maps a play-together response onto PlayTogetherBean with GsonUtil and turns each category's
 * poster paths into full addresses by prefixing the response's pathPrefix. This runs whenever
 * TagCode is present, whatever its value.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.PlayTogetherBean;

import org.json.JSONObject;

/**
 * 玩点什么数据解析
 */

public class PlayTogetherParser extends Parser {

    private PlayTogetherBean playTogetherInfo;

    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                // tagCode is set before the mapping, so a failure during mapping or in the prefix
                // loop still returns this code instead of -1.
                tagCode = tempTag != null ? Long.parseLong(tempTag) : -1;
                playTogetherInfo = GsonUtil.fromJson(jsonStr, PlayTogetherBean.class);
                if (playTogetherInfo.getCataList() != null) {
                    for (PlayTogetherBean.CataListBean cataListBean : playTogetherInfo.getCataList()) {
                        // Only non-empty poster paths get the prefix, so empty ones stay empty.
                        // For example, prefix "p/" and "a.png" become "p/a.png", with no separator
                        // added.
                        if (!TextUtils.isEmpty(cataListBean.getHall_poster())) {
                            cataListBean.setHall_poster(playTogetherInfo.getPathPrefix() + cataListBean.getHall_poster());
                        }
                        if (!TextUtils.isEmpty(cataListBean.getTitle_poster())) {
                            cataListBean.setTitle_poster(playTogetherInfo.getPathPrefix() + cataListBean.getTitle_poster());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }
}
