/*
 * Fetches one String for roomId from "/roomApi/room/roomGameRule" on the HTTP_SERVER_SG host.
 * Request flags and the HTTP method are left to HttpTaskV2ErrorToast.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class RoomPlayRuleReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    @HttpParam
    private long roomId;

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            // getValueKey is overridden so the String is read from the reply field named "data".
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
        return "/roomApi/room/roomGameRule";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
