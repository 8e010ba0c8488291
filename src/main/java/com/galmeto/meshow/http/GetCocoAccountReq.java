/*
 * Fetches a CocoAccountBean from /monster/getCocoAccount on the HTTP_SERVER_NEW base URL. No
 * constructor is declared, so instances use the implicit no-argument one and carry no parameters.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CocoAccountBean;

public class GetCocoAccountReq extends HttpTaskV2ErrorToast<ObjectValueParser<CocoAccountBean>> {
    @Override
    public ObjectValueParser<CocoAccountBean> createParser() {
        return new ObjectValueParser<CocoAccountBean>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Flags are given as the raw literal 144, not as named NormalParam constants.
        // GetCocoPointReq returns the same value.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/monster/getCocoAccount";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
