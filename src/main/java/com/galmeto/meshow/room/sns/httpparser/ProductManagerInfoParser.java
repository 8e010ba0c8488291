/*
 * Maps a TagCode response onto a ProjectManagerInfoBean through GsonUtil and exposes it through
 * getInfo. Unlike parsers that return early, it builds the bean whatever the TagCode value is.
 * info stays null when TagCode is absent. The return is -1 when TagCode is missing or an exception
 * happens before the code is parsed.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.ProjectManagerInfoBean;

import org.json.JSONObject;

public class ProductManagerInfoParser extends Parser{
    private ProjectManagerInfoBean info;

    @Override
    public long parse(String jsonStr) {
        long tag = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    tag = Long.parseLong(tagCode);
                }

                // The whole response text, not a nested object, is mapped onto the bean. This runs
                // after tag is set, so a failure here still returns the parsed code.
                this.info = GsonUtil.fromJson(jsonStr,ProjectManagerInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public ProjectManagerInfoBean getInfo() {
        return info;
    }

}
