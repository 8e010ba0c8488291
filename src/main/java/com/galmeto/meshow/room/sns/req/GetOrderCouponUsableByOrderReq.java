/*
 * Asks the live-shop server how many coupons the user can use on one existing order, identified by
 * the orderNo parameter. The request flags combine the user id and token flags. The answer is
 * parsed as a single Integer, and the coupon error set is added to the base class's errors.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 根据订单号获取可用礼券数量
 */
public class GetOrderCouponUsableByOrderReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {

    @HttpParam
    private String orderNo;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                // The integer result is taken from the response key count.
                return "count";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The inherited errors are registered first, and the coupon errors are added after them.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/orderCouponUserUsableCountByOrderNo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
