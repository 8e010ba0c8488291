/*
 * Fetches a CashBackChanceList for one product from the newer HTTP server, with productId as input
 * and the user id and token flags requested. The JSON reply goes through a generic object parser.
 * Error handling keeps the base entries and adds the coupon error set, and the request reports
 * itself as debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.CashBackChanceList;

public class GetCashBackChanceListReq extends HttpTaskV2ErrorToast<ObjectValueParser<CashBackChanceList>>{

    @HttpParam
    private long productId;

    @Override
    public int getRequestFlags() {
        // Bitwise OR puts the user-id flag and the token flag into one int, so the request asks
        // for both at once.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<CashBackChanceList> createParser() {
        return new ObjectValueParser<CashBackChanceList>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errBuilder) {
        super.buildErrors(errBuilder);
        ErrorFactoryV2.addCouponErrors(errBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cashBack/getCashBackChanceList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
