/*
 * Applies a coupon code to a shop order by POSTing to /liveshop/updateOrderCoupon on
 * HTTP_SERVER_NEW with the user-id and token flags. An RcParser reads only the result code. No
 * constructor or setter is declared, so orderNo and couponCode start as null.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class UpdateOrderCouponReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String orderNo;

    @HttpParam
    private String couponCode;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Calling super first keeps the base class's error entries; the coupon entries are layered
        // on after them.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/updateOrderCoupon";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
