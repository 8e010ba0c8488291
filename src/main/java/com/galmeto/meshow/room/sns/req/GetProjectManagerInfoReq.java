/*
 * Requests product-management data from the SG server and parses it with a
 * ProductManagerInfoParser, adding coupon errors after the inherited ones. It declares no request
 * parameters of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.ProductManagerInfoParser;

public class GetProjectManagerInfoReq extends HttpTaskV2ErrorToast<ProductManagerInfoParser> {

    @Override
    public int getRequestFlags() {
        // The bitwise OR combines the user id and token flags into one flag value.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ProductManagerInfoParser createParser() {
        return new ProductManagerInfoParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getProductManagerInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
