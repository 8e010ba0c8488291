/*
 * Checks the user's password with the server: the password is kept from the constructor and, when
 * the URL is built, signed together with the current user id and then passed to the query URL
 * builder.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;

/**
 * 检查密码的正确性接口
 *
 */
public class CheckPasswordReq extends HttpTask<RcParser> {
    private String password;

    public CheckPasswordReq(Context context, String psw, IHttpCallback<RcParser> response) {
        super(context, response);
        password = psw;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The user id is read when buildUrl runs, not when the request is created.
        return HttpRequestFormer.buildUpQueryUrl(Util.buildSignedUrl(String.valueOf(CommonSetting.getInstance().getUserId()), password));
    }

    @Override
    public int getRequestType() {
        return 40000028;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
