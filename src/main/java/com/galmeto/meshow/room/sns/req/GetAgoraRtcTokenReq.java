/*
 * Requests an RTC token for channelId from /config/getAgoraRtcToken on the HTTP_SERVER_NEW host.
 * The reply is reduced to one String value, and the request flags are given as a raw int instead
 * of named constants.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetAgoraRtcTokenReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    @HttpParam
    private String channelId;

    @Override
    public SingleValueParser<String> createParser() {
        // The anonymous parser overrides getValueKey to return stmToken, which is the key the
        // parser uses for the single String value it produces.
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "stmToken";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getAgoraRtcToken";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
