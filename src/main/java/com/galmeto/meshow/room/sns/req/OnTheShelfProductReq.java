/*
 * Puts one retail product, identified by productId, on the shelf on the SG server with flags 144.
 * The reply is parsed with RcParser. It differs from OffTheShelfProductReq only in its path, and
 * it registers the same coupon error messages after the inherited ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 类描述: 主播上架一件零售商品
 */
public class OnTheShelfProductReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * 商品id
     */
    @HttpParam
    private long productId;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Runs after the inherited registration, so coupon entries for the same code replace the
        // inherited messages.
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
        return "/liveshop/onTheShelfProduct";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
