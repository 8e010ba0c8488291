/*
 * Posts a CashBackChanceList to the cash-back chance endpoint and parses the reply into the same
 * type. Error messages extend the base set with the coupon errors from ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.CashBackChanceList;

public class CalculateChanceReq extends HttpTaskV2ErrorToast<ObjectValueParser<CashBackChanceList>> {

    @HttpParam(type = 2)
    private CashBackChanceList cashBackChanceList;

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cashBack/calculateChance";
    }

    @Override
    public ObjectValueParser<CashBackChanceList> createParser() {
        // The empty anonymous subclass keeps CashBackChanceList as a generic superclass argument
        // that reflection can read.
        return new ObjectValueParser<CashBackChanceList>() {
        };
    }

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
    public String getHttpMethod() {
        return "POST";
    }
}
