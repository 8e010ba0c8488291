/*
 * Queries details: the user id and one string go to buildChargeUrl, and the reply is parsed as one
 * MobileJiFenInfo object. It uses the same call and request type as GetMobileJiFenHeXiaoReq, but
 * here the third slot is filled and the order and code slots stay null.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MobileJiFenInfo;

/**
 * 查询详情
 */
public class GetMobileJiFenInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<MobileJiFenInfo>> {

    private String sessionKey;
    private int userId;

    /**
     * The verifyCode argument is kept in sessionKey, so it reaches buildChargeUrl as the third
     * argument, not the last one.
     */
    public GetMobileJiFenInfoReq(Context context, int userId, String verifyCode, IHttpCallback<ObjectValueParser<MobileJiFenInfo>> callback) {
        super(context, callback);
        this.userId = userId;
        this.sessionKey = verifyCode;
    }

    @Override
    public ObjectValueParser<MobileJiFenInfo> createParser() {
        return new ObjectValueParser<MobileJiFenInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildChargeUrl(68, this.userId, this.sessionKey, null, null);
    }

    @Override
    public int getRequestType() {
        return 10005075;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
