/*
 * Queries an exchange result: the constructor stores a user id, an order number and a verification
 * code, and buildUrl passes them to buildChargeUrl with the third slot left null. The reply is
 * parsed as one MobileJiFenInfo object. It shares the fixed first argument and the request type
 * with GetMobileJiFenInfoReq.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MobileJiFenInfo;

/**
 * 查询兑换结果
 */
public class GetMobileJiFenHeXiaoReq extends HttpTaskWithErrorToast<ObjectValueParser<MobileJiFenInfo>> {

    /**
     * All three fields are set once in the constructor and are read only by buildUrl.
     */
    private String verifyCode;
    private int userId;
    private String orderNo;

    public GetMobileJiFenHeXiaoReq(Context context, int userId, String orderNo,String verifyCode, IHttpCallback<ObjectValueParser<MobileJiFenInfo>> callback) {
        super(context, callback);
        this.userId = userId;
        this.orderNo = orderNo;
        this.verifyCode = verifyCode;
    }

    @Override
    public ObjectValueParser<MobileJiFenInfo> createParser() {
        return new ObjectValueParser<MobileJiFenInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildChargeUrl(68, this.userId, null,this.orderNo, this.verifyCode);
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
