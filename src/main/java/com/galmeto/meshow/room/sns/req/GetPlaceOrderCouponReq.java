/*
 * Requests the coupons offered when placing an order for one product. It sends seller, product,
 * quantity and coupon type, plus page index and page size, to the new HTTP server. The flags
 * combine user id and token, the reply becomes a CouponList, and coupon errors are added after the
 * inherited ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CouponList;

/**
 * 获取下单时优惠券列表
 */
public class GetPlaceOrderCouponReq extends HttpTaskV2ErrorToast<ObjectValueParser<CouponList>> {

    @HttpParam
    private long sellerId;
    @HttpParam
    private long productId;
    @HttpParam
    private int productCount;
    @HttpParam
    private int type;
    @HttpParam
    private int pageIndex;
    /**
     * Page size, used together with pageIndex to page through the coupon list.
     */
    @HttpParam
    private int countPerPage;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<CouponList> createParser() {
        // The empty anonymous subclass keeps CouponList recorded as the generic type argument,
        // where reflection can read it.
        return new ObjectValueParser<CouponList>() {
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
        return "/liveshop/orderCouponList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
