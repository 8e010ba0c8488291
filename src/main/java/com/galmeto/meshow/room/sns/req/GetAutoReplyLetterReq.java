/*
 * Fetches an actor's auto-reply private letter of a given type from
 * /setting/privateLetter/getActorAutoPrivateLetter on the HTTP_SERVER_NEW host. Both the user-id
 * and token flags are set, and the reply is reduced to one String.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 获取自动回复私信
 */

public class GetAutoReplyLetterReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    /**
     * This field is marked must = true. Because it is a primitive int, it holds 0 until it is
     * assigned.
     */
    @HttpParam(must = true)
    private int type;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            // Returns context, which is the key the parser uses for the String it produces.
            @Override
            public String getValueKey() {
                return "context";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/privateLetter/getActorAutoPrivateLetter";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
