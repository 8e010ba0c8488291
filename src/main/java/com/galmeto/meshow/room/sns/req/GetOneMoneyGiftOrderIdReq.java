/*
 * Declares a V2 request to the HTTP_SERVER_SG address that asks for the user id and token flags,
 * carries roomId and rechargeType as @HttpParam fields, and reads back a single String.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetOneMoneyGiftOrderIdReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {

    @HttpParam
    private long roomId;
    @HttpParam
    private int rechargeType;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<String> createParser() {
        // This anonymous subclass both keeps String as its type argument and sets the value key to
        // "data", the one change made to the parser in this request.
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/preferentialGiftBag/getOrderId";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
