/*
 * Sends a phone number and new password to the URL from HtmlRequestFormer.getSyncUrl and reads
 * only the result code.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 重置密码请求
 */
public class ResetPasswordReq extends HttpTaskWithErrorToast<RcParser> {
    private String phone;
    private String password;

    /**
     * Only the Context is passed to super; unlike the sibling requests, this constructor takes no
     * callback.
     */
    public ResetPasswordReq(Context context, String phone, String password) {
        super(context);
        this.phone = phone;
        this.password = password;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // Both the phone and the password go into the URL builder as plain arguments.
        return HtmlRequestFormer.getSyncUrl(phone, password);
    }

    @Override
    public int getRequestType() {
        return 40000008;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
