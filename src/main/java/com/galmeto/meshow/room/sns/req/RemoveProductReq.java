/*
 * Removes a shop product by productId through "/liveshop/removeProduct" on the HTTP_SERVER_SG
 * host, while ReceiveOrderReq and RemoveCashBackProductReq use HTTP_SERVER_NEW. Replies go through
 * a plain RcParser, and the flags are the fixed value 144.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class RemoveProductReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long productId;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Calling super first keeps the base error entries, and ErrorFactoryV2 then adds the
        // coupon ones after them.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/removeProduct";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
