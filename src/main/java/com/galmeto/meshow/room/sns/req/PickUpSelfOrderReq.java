/*
 * Request that places a self-pickup order, sending productId, addressId, count, orderChannel and
 * sellerId to liveshop/pickUpSelf on HTTP_SERVER_NEW with flag value 144. The reply is reduced to
 * the single String under orderNo, which has the same type as the orderNo field of PayOrderReq.
 * Error handling adds the coupon group to the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 下单 - 自取样式
 */

public class PickUpSelfOrderReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    @HttpParam
    private long productId;
    @HttpParam
    private long addressId;
    @HttpParam
    private int count;
    @HttpParam
    private int orderChannel;
    @HttpParam
    private long sellerId;

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                // Only the orderNo value is extracted, so the rest of the reply is not kept by
                // this parser.
                return "orderNo";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        super.buildErrors(errorBuilder);
        // Uses the same coupon error group as PayOrderReq and ProxyProductReq.
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/pickUpSelf";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
