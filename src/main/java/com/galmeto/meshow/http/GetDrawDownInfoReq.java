/*
 * Fetches details for one drawDownId into a DrawDownInfo. The URL comes from
 * HtmlRequestFormer.getUserAccountUrl, and the request type code 51010116 is returned to the base
 * class.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.DrawDownInfo;

/**
 * 大R信息详情
 */
public class GetDrawDownInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<DrawDownInfo>> {

    /**
     * Stored as a long and used only as the URL builder's argument.
     */
    private long drawDownId;

    public GetDrawDownInfoReq(Context context, long drawDownId, IHttpCallback<ObjectValueParser<DrawDownInfo>> callback) {
        super(context, callback);
        this.drawDownId = drawDownId;
    }

    @Override
    public ObjectValueParser<DrawDownInfo> createParser() {
        // The anonymous subclass keeps DrawDownInfo in the parser's generic signature.
        return new ObjectValueParser<DrawDownInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserAccountUrl(drawDownId);
    }

    @Override
    public int getRequestType() {
        return 51010116;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
