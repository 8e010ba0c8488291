/*
 * Turns off teenager mode for the current user by sending the mode password from the constructor
 * with the user-id and token flags, and reads the reply with an RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 关闭青少年模式
 */
public class CloseUserTeenagerModeReq extends HttpTaskV2<RcParser> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    /**
     * 青少年模式密码
     */
    @HttpParam
    private String password;

    public CloseUserTeenagerModeReq(Context context, IHttpCallback<RcParser> callback, String psw) {
        super(context, callback);
        // The password is stored as given, with no empty or null check here.
        password = psw;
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
        return "/setting/teenager/disableUserTeenagerMode";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
