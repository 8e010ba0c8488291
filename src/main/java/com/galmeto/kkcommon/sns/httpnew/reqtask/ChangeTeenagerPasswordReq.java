/*
 * Changes the teenager mode password by sending the old and new passwords with the user-id and
 * token flags; the parser is a plain RcParser, and the callback is handed to the base task.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 修改青少年模式密码
 */
public class ChangeTeenagerPasswordReq extends HttpTaskV2<RcParser> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    /**
     * 旧密码与新密码
     */
    @HttpParam
    private String passwordOld;
    @HttpParam
    private String passwordNew;

    public ChangeTeenagerPasswordReq(Context context, IHttpCallback<RcParser> callback, String psw, String confirm) {
        super(context, callback);
        // Argument order matters: psw becomes passwordOld and confirm becomes passwordNew, so
        // swapping them at a call site swaps the two passwords.
        passwordOld = psw;
        passwordNew = confirm;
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
        return "/setting/teenager/changePassword";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
