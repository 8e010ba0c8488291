/*
 * Submits a shop order to the new HTTP server and returns the order number string found under
 * orderNo in the reply. The constructor fixes seller, product, address, count and coupon code.
 * orderChannel has no setter or constructor argument, so it stays 0. Errors include the base set
 * plus coupon errors.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 提交订单
 */
public class SubmitOrderReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    @HttpParam
    private long sellerId;
    @HttpParam
    private long productId;
    @HttpParam
    private long addressId;
    @HttpParam
    private int orderChannel;
    @HttpParam
    private int count;
    /**
     * May be null when there is no coupon; the constructor stores whatever it is given.
     */
    @HttpParam
    private String couponCode;

    public SubmitOrderReq(long sellerId, long productId, long addressId, int count, String couponCode) {
        this.sellerId = sellerId;
        this.productId = productId;
        this.addressId = addressId;
        this.count = count;
        this.couponCode = couponCode;
    }

    @Override
    public SingleValueParser<String> createParser() {
        // Anonymous subclass that overrides getValueKey so the parser reads the orderNo entry of
        // the reply as a String.
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "orderNo";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Coupon error entries are added after the base ones.
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Literal flag 144, as in the song-room requests.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        // Path under the new HTTP server. The fields are set by the constructor.
        return "/liveshop/submitOrder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
