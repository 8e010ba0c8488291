/*
 * Fetches the editable details of one coupon by couponId from the newer HTTP server's shop coupon
 * detail path and parses them into CouponEditInfo. Errors use the base entries plus the coupon
 * set, and the request is debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CouponEditInfo;

/**
 * 获取优惠券的编辑信息
 */
public class GetCouponInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<CouponEditInfo>> {

    /** 优惠券id */
    @HttpParam
    private long couponId;

    @Override
    public ObjectValueParser<CouponEditInfo> createParser() {
        return new ObjectValueParser<CouponEditInfo>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errBuilder) {
        super.buildErrors(errBuilder);
        // super runs first, so the base error entries are in place before the coupon ones are
        // added to the same builder.
        ErrorFactoryV2.addCouponErrors(errBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/shopCouponDetail";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
