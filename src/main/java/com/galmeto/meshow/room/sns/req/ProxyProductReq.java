/*
 * Request to proxy a product by productId, sent to liveshop/proxyProduct on HTTP_SERVER_NEW with
 * flag value 144 and parsed by an RcParser rather than a typed payload parser. Error handling adds
 * the coupon group to the base set, as the payment and pickup requests do.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 代理商品
 */

public class ProxyProductReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long productId;

    @Override
    public RcParser createParser() {
        // A new RcParser is returned on each call, so no parse state is shared between calls.
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/proxyProduct";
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
    public boolean isDebugOnly() {
        return true;
    }
}
