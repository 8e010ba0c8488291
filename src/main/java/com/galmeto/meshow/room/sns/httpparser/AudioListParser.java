/*
 * Maps the response onto AudioListBean with Gson, then joins the bean's pathPrefix onto each news
 * item's four image urls. TagCode is recorded but does not stop the mapping, and any exception
 * makes parse return -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.AudioListBean;

import org.json.JSONObject;

public class AudioListParser extends Parser {
    private AudioListBean audioList;
    @Override
    public long parse(String json) {
        long tag = -1;
        Log.logTaskMessage("AudioListParser", "jsonStr->" + json);
        try {
            JSONObject body = this.json = new JSONObject(json);
            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                tag = sTag != null ? Long.parseLong(sTag) : -1;
            }
            audioList = GsonUtil.fromJson(json,AudioListBean.class);
            for (AudioListBean.NewsListBean newsListBean : audioList.getNewsList()) {
                // Plain concatenation is used, so a null prefix or a null image path adds the text
                // "null". Only the newly mapped bean is changed, so urls are never prefixed twice.
                newsListBean.setImageUrl_128(audioList.getPathPrefix() + newsListBean.getImageUrl_128());
                newsListBean.setImageUrl_272(audioList.getPathPrefix() + newsListBean.getImageUrl_272());
                newsListBean.setImageUrl_1280(audioList.getPathPrefix() + newsListBean.getImageUrl_1280());
                newsListBean.setImageUrl(audioList.getPathPrefix() + newsListBean.getImageUrl());
            }
        } catch (Exception e) {
            tag = -1;
            e.printStackTrace();
        }
        return tag;
    }
}
