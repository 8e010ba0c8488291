/*
 * Asks the live-shop server how many coupons the user may use for an order of one product,
 * described by seller, product and quantity rather than by an order number. The flags combine user
 * id and token, the Integer answer is read from the count key, and coupon errors are added after
 * the inherited ones.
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
 * 获取订单可使用礼券数量
 */
public class GetOrderCouponUserUsableCountReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {

    @HttpParam
    private long sellerId;
    @HttpParam
    private long productId;
    /**
     * Quantity of the product, sent as a request parameter together with sellerId and productId.
     */
    @HttpParam
    private int productCount;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                return "count";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/orderCouponUserUsableCount";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
