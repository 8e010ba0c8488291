/*
 * Sends a required type/enable pair to "/setting/user/setUserPrivateEnableFunction" with the user
 * id and token flags set. It goes to the HTTP_SERVER_NEW host returned by getServerUrl instead of
 * the default server, and the reply is read by a plain RcParser.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class SetUserPrivateEnableReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * must = true marks both type and enable as required parameters of this request.
     */
    @HttpParam(must = true)
    private int type;

    @HttpParam(must = true)
    private int enable;

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/setUserPrivateEnableFunction";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
