/*
 * Request task that POSTs a CashBackChanceList to the setCashBackChance path of the live shop API
 * on the NEW server and reads a Boolean back. It requests the user id and token flags and adds the
 * coupon errors to the inherited error table.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.CashBackChanceList;

public class SetCashBackChanceReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    /**
     * Marked type = 2, unlike the plain annotated fields in sibling requests; the whole list
     * object is this class's only parameter.
     */
    @HttpParam(type = 2)
    private CashBackChanceList cashBackChanceList;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // SelectLuckyPlayTeethReq reads data, but this parser names booleanResult as the value
        // key.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "booleanResult";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cashBack/setCashBackChance";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
