/*
 * Cancels the order named by orderNo and handles only the result code. The request carries both
 * the user-id and token flags. Error messages extend the base set with the coupon errors from
 * ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class CancelOrderReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * Orders are identified by a String here, while products elsewhere use a long id.
     */
    @HttpParam
    private String orderNo;

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cancelOrder";
    }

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
        // The base errors come first, then the coupon errors are layered on top.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }
}
