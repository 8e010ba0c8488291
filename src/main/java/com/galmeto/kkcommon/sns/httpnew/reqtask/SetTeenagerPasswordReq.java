/*
 * Sends a teenager-mode password to "/setting/teenager/setPassword" on HTTP_SERVER_NEW with the
 * user-id and token flags, and reads the result code with RcParser for the given callback. It
 * extends HttpTaskV2 directly and does not override buildErrors.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class SetTeenagerPasswordReq extends HttpTaskV2<RcParser> {
    @HttpParam
    private String password;

    public SetTeenagerPasswordReq(Context context, IHttpCallback<RcParser> iHttpCallback, String password) {
        // The password is stored as given; null or empty values are not checked here.
        super(context, iHttpCallback);
        this.password = password;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/teenager/setPassword";
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
