/*
 * Request that pays for an order identified by orderNo, sent to liveshop/payOrder on
 * HTTP_SERVER_NEW with flag value 144. The parser reduces the reply to a single Integer read from
 * the orderState key. Error handling adds the coupon group from ErrorFactoryV2 to the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 订单下单
 */

public class PayOrderReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {
    /**
     * orderNo is a String here, while OrderLogisticsReq holds its orderNo as a long.
     */
    @HttpParam
    private String orderNo;


    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                // Only the value under this key is read, so renaming it changes which reply field
                // supplies the Integer.
                return "orderState";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/payOrder";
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
