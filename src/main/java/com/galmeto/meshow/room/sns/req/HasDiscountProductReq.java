/*
 * Asks whether a seller's shop has discounted products. sellerId is the one @HttpParam field. The
 * call goes to the HTTP_SERVER_NEW host at /liveshop/hasDiscountProduct, the parser reads a
 * Boolean under "hasDiscountProduct", and coupon errors are added to the base error set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 是否存在店铺优惠商品
 */

public class HasDiscountProductReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    /**
     * A long, so ids beyond the int range fit; it starts at 0.
     */
    @HttpParam
    private long sellerId;

    @Override
    public SingleValueParser<Boolean> createParser() {
        // Anonymous subclass whose only change is the key the Boolean is read from.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "hasDiscountProduct";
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
        return "/liveshop/hasDiscountProduct";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
