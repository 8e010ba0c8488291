/*
 * Sends a password to "/setting/teenager/unlockUserTeenagerMode" on HTTP_SERVER_NEW with the
 * user-id and token flags, reading the result code with RcParser for the supplied callback. It has
 * the same shape as the set-password request, and only the path differs.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class UnlockUserTeenagerModeReq extends HttpTaskV2<RcParser> {
    @HttpParam
    private String password;

    public UnlockUserTeenagerModeReq(Context context, IHttpCallback<RcParser> iHttpCallback, String password) {
        super(context, iHttpCallback);
        // The password is stored unchecked, after the context and callback have gone to the base
        // constructor.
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
        return "/setting/teenager/unlockUserTeenagerMode";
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
