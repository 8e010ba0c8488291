/*
 * Sends addressId and orderNo to /liveshop/applySendOrder on HTTP_SERVER_NEW and reads the reply
 * with RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class ApplySendOrderReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long addressId; //地址id
    @HttpParam
    private String orderNo; //订单号

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Coupon errors are added after the base set on the same builder, in the same order as the
        // other liveshop requests that override buildErrors.
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/applySendOrder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
