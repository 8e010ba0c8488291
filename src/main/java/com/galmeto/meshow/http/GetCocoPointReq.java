/*
 * Fetches a CocoPointBean from /monster/getCocoAssert on the HTTP_SERVER_NEW base URL. No
 * constructor is declared, so instances use the implicit no-argument one and send no fields of
 * their own.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CocoPointBean;

public class GetCocoPointReq extends HttpTaskV2ErrorToast<ObjectValueParser<CocoPointBean>> {
    @Override
    public ObjectValueParser<CocoPointBean> createParser() {
        return new ObjectValueParser<CocoPointBean>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Same raw flag literal as GetCocoAccountReq. Any change should keep the two classes in
        // step if they are meant to match.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/monster/getCocoAssert";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
