/*
 * Requests the counts of coupons in each state from /liveshop/sellerAllCouponManageCount on the
 * HTTP_SERVER_NEW host, with the user-id and token flags set. The reply is parsed into
 * BusinessAllCouponCount, and the coupon error set is added to the base errors.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.BusinessAllCouponCount;

/**
 * 获取优惠券中心不同状态优惠券数量
 */
public class GetBusinessAllCouponCountReq extends HttpTaskV2ErrorToast<ObjectValueParser<BusinessAllCouponCount>> {
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<BusinessAllCouponCount> createParser() {
        return new ObjectValueParser<BusinessAllCouponCount>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base error entries are registered first, and the coupon entries from ErrorFactoryV2
        // are then added to the same builder.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/sellerAllCouponManageCount";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
