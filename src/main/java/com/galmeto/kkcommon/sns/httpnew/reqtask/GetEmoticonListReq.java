/*
 * Requests the emoticon list from /config/emotion/getEmotionListV2 on the new HTTP server and
 * parses it with GetEmoticonListParser. It sends no parameters of its own, and its only
 * constructor takes a callback.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.socket.parser.GetEmoticonListParser;

public class GetEmoticonListReq extends HttpTaskV2ErrorToast<GetEmoticonListParser> {

    public GetEmoticonListReq(IHttpCallback<GetEmoticonListParser> iHttpCallback) {
        super(iHttpCallback);
    }

    @Override
    public GetEmoticonListParser createParser() {
        return new GetEmoticonListParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/emotion/getEmotionListV2";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
