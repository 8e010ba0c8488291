/*
 * Submits an SMS code to "/userApi/account/security/submitDelDeviceCode" with the user id and
 * token flags set. The code passed to the constructor is sent as the smsCode parameter, and the
 * outcome reaches the given callback through an RcParser.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class SubmitDelDeviceCodeReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String smsCode;

    public SubmitDelDeviceCodeReq(Context context, String smsCode, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.smsCode = smsCode;
    }

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/account/security/submitDelDeviceCode";
    }
}
