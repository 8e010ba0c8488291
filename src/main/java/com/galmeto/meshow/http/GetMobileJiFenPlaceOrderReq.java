/*
 * Places an order: the user id, product id, pay channel and phone number given to the constructor
 * go unchanged to buildRechargeOrderUrl. The reply is parsed as one MobileJiFenInfo, the same type
 * the detail and result queries return.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MobileJiFenInfo;

/**
 * 下单
 */
public class GetMobileJiFenPlaceOrderReq extends HttpTaskWithErrorToast<ObjectValueParser<MobileJiFenInfo>> {

    private String productId;
    private long userId;
    private String payChannel;
    private String phone;

    /**
     * No argument is checked here, so a null string goes straight on to the URL builder.
     */
    public GetMobileJiFenPlaceOrderReq(Context context, long userId, String productId,String payChannel
            , String phone, IHttpCallback<ObjectValueParser<MobileJiFenInfo>> callback) {
        super(context, callback);
        this.userId = userId;
        this.productId = productId;
        this.payChannel = payChannel;
        this.phone = phone;
    }

    @Override
    public ObjectValueParser<MobileJiFenInfo> createParser() {
        return new ObjectValueParser<MobileJiFenInfo>(){};
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildRechargeOrderUrl(this.userId, this.productId,this.payChannel, this.phone);
    }

    @Override
    public int getRequestType() {
        return 10005901;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
