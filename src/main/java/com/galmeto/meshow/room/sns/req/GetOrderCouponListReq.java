/*
 * Declares a V2 request to the HTTP_SERVER_NEW address for the coupons of one order: orderNo,
 * type, countPerPage and pageIndex are @HttpParam fields, the user id and token flags are
 * requested, and an ObjectValueParser reads one CouponList. Its error table is the base one
 * extended with coupon errors.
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

public class GetOrderCouponListReq extends HttpTaskV2ErrorToast<ObjectValueParser<CouponList>> {

    @HttpParam
    private String orderNo;
    @HttpParam
    private int type;
    @HttpParam
    private int countPerPage;
    @HttpParam
    private int pageIndex;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<CouponList> createParser() {
        return new ObjectValueParser<CouponList>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // Runs first so the inherited entries stay in the builder; ErrorFactoryV2 then adds the
        // coupon errors to the same builder, and dropping this call would leave only those.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/orderCouponListByOrderNo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
