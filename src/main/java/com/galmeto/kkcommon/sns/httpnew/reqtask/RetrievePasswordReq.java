/*
 * An HttpTask with request type 40000010. It turns the phone number and verification code into a
 * URL through HttpRequestFormer.buildPhoneVerifyUrl and parses the reply with
 * OpenplatformRegisterParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.OpenplatformRegisterParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class RetrievePasswordReq extends HttpTask
{

    private String phoneNumber;
    private String verifyCode;
    /**
     * The callback is typed for OpenplatformRegisterParser, matching what createParser returns.
     * Both strings are stored without any check.
     */
    public RetrievePasswordReq(String phoneNumber, String verifyCode, IHttpCallback<OpenplatformRegisterParser> httpCallback)
    {
        super(httpCallback);
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    @Override
    public OpenplatformRegisterParser createParser()
    {
        return new OpenplatformRegisterParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildPhoneVerifyUrl(phoneNumber, verifyCode);
    }

    @Override
    public int getRequestType()
    {
        return 40000010;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
