/*
 * Fetches wealth level resources and rewrites them while parsing: each level's icon becomes a full
 * path built from the shared prefix, and an empty result marks the item's level instead.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.CustomRichLeverManager;

import java.util.List;

/**
 * 获取财富等级资源
 */
public class CustomRichNameReq extends HttpTaskWithErrorToast<ObjectValueParser<CustomRichLeverManager.LvItem>> {

    public CustomRichNameReq(IHttpCallback<ObjectValueParser<CustomRichLeverManager.LvItem>> callback) {
        super(callback);
    }

    @Override
    public ObjectValueParser<CustomRichLeverManager.LvItem> createParser() {
        return new ObjectValueParser<CustomRichLeverManager.LvItem>() {
            @Override
            protected void onParsed(CustomRichLeverManager.LvItem item) {
                String pathPrefix = item.pathPrefix;
                List<CustomRichLeverManager.RichInfo> userLevelList = item.userLevelList;
                // When a list is present, each appIcon gets pathPrefix in front, so prefix "res/"
                // and icon "lv1.png" give "res/lv1.png"; the items are changed in place.
                if (userLevelList != null && userLevelList.size() > 0) {
                    for (CustomRichLeverManager.RichInfo info : item.userLevelList) {
                        info.appIcon = pathPrefix + info.appIcon;
                    }
                } else {
                    // A null or empty level list leaves the icons alone and sets level to 999
                    // instead.
                    item.level = 999;
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        // The URL is built from this request's own type code, so the two change together.
        return HttpRequestFormer.buildFuncTagUrl(getRequestType());
    }

    @Override
    public int getRequestType() {
        return 51010904;
    }
}
