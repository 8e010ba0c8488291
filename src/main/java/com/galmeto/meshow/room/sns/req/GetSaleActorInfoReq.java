/*
 * Request task on the V2 base that sends the type field as an @HttpParam to
 * /liveshop/getSaleActorInfo on the HTTP_SERVER_NEW host and reads back a single string.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetSaleActorInfoReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {

    @HttpParam
    private int type;

    @Override
    public SingleValueParser<String> createParser() {
        // The anonymous parser overrides getValueKey, so the single value is taken from the
        // mobileNo key of the reply.
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "mobileNo";
            }
        };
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
    protected String getOverrideDesc() {
        return "/liveshop/getSaleActorInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
