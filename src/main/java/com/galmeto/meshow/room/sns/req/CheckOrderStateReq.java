/*
 * Sends an admin order number to the live-shop check-order-state path on the new HTTP server and
 * reads the reply with a plain result-code parser. Its error table is the inherited one plus the
 * coupon error entries from ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class CheckOrderStateReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String adminOrderNo;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder eb) {
        // The parent's entries go into the builder first, then the coupon entries are added to
        // that same builder.
        super.buildErrors(eb);
        ErrorFactoryV2.addCouponErrors(eb);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/checkOrderState";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
