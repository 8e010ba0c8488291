/*
 * Describes a signed request that deletes one sub-shop entry. The base HttpTaskV2ErrorToast asks
 * this class for its parser, error table, server address, path and flags. The subShopId field,
 * annotated @HttpParam, is the request's only parameter of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class DelSubShopInfoReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * This field is protected and nothing in this class assigns it, so a subclass or code in the
     * same package must set it before the request is built.
     */
    @HttpParam
    protected long subShopId;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base errors are registered first, and the coupon error messages are then added on
        // top of them.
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
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/delSubShopInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
