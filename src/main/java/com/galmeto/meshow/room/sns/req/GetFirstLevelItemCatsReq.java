/*
 * Requests the top-level item categories for a seller at the path /liveshop/getFirstLevelItemCats,
 * and parses the reply into CommodityCateList. Unlike the fan-club requests, it targets
 * HTTP_SERVER_NEW rather than HTTP_SERVER_SG, and it adds coupon error codes rather than
 * fans-group ones to the toast handling.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CommodityCateList;

public class GetFirstLevelItemCatsReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityCateList>> {
    @HttpParam
    private long sellerId;

    @Override
    public ObjectValueParser<CommodityCateList> createParser() {
        return new ObjectValueParser<CommodityCateList>() {};
    }

    /**
     * Calls super first so the default errors stay, then adds the coupon codes from
     * ErrorFactoryV2.
     */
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
    protected String getOverrideDesc() {
        return "/liveshop/getFirstLevelItemCats";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
