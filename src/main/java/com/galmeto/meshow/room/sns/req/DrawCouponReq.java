/*
 * Claims a coupon by posting couponId with the user id and token flags. It reads a single Integer
 * stored under "status" in the reply. Several reply codes are listed as ignored, and
 * coupon-specific error messages are added to the base ones.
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
 * 领取优惠券
 */
public class DrawCouponReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {

    @HttpParam
    private long couponId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        // An anonymous subclass supplies the key to read, and the value it yields is typed as
        // Integer.
        return new SingleValueParser<Integer>() {

            @Override
            public String getValueKey() {
                return "status";
            }
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Six codes are listed here, 0 among them; they are handed to the base task as codes to
        // ignore rather than report.
        return new long[] {0, 50000015, 50000016, 50000000, 50000001, 50000006};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // The coupon messages are added after the base set, so both sets are available for this
        // call.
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
        return "/liveshop/receiveCoupon";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
