/*
 * Posts a coupon id to the shop's disable-coupon path on the new server, with the user id and
 * token flags set. Replies are read with an RcParser, and failures are mapped through the base
 * errors plus the coupon error set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class DisableCouponReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long couponId;

    @Override
    public int getRequestFlags() {
        // The two NormalParam flags are OR-ed together, so both the user id bit and the token bit
        // are set in one int.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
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
    public String getHttpMethod() {
        // Forces POST for this call instead of the base task's own choice of method.
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/disableCoupon";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
