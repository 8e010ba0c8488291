/*
 * Request task for the setActorAutoPrivateLetter path on the NEW server that parses the result
 * code with RcParser. Both fields are flagged must = true, and the request flags are the fixed
 * value 144.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 设置主播自动回复私信
 */
public class SetAutoReplyLetterReq extends HttpTaskV2ErrorToast<RcParser> {
    /**
     * The parameter key is declared as context while the field is named content, so the key
     * differs from the field name.
     */
    @HttpParam(must = true, key = "context")
    private String content;
    @HttpParam(must = true)
    private int type;

    @Override
    public RcParser createParser() {
        return new RcParser();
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
        return "/setting/privateLetter/setActorAutoPrivateLetter";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
