/*
 * Checks TagCode and, unless it is nonzero, maps the whole response body onto a SubShopIdsBean
 * through GsonUtil.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.room.struct.SubShopIdsBean;

import org.json.JSONObject;

public class SubShopIdsParser extends Parser {
    private SubShopIdsBean subShopIds;

    @Override
    public long parse(String jsonString) {
        long tag = -1;

        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagStr = json.getString("TagCode");
                tag = tagStr != null ? Long.parseLong(tagStr) : -1;
                if (tag != 0) {
                    return tag;
                }
            }
            // Runs even without TagCode, but the method then still returns -1. If TagCode was 0
            // and the mapping throws, 0 is returned and subShopIds keeps its old value.
            subShopIds = GsonUtil.fromJson(jsonString, SubShopIdsBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }
}
