/*
 * Sends orderNo to the "/liveshop/receiveOrder" path on the HTTP_SERVER_NEW host and reads the
 * reply with a plain RcParser. The request flags are the fixed value 144 rather than a NormalParam
 * combination, and coupon error messages are registered on top of the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class ReceiveOrderReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private String orderNo;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base errors are built first, so the coupon entries from ErrorFactoryV2 are added
        // after them rather than replacing them.
        super.buildErrors(builder);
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
        return "/liveshop/receiveOrder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
