/*
 * An HttpTask under request type 40001011. It combines the phone number and verification code
 * given at construction into a URL via HttpRequestFormer.buildPhoneLoginUrl and reads the reply
 * with OpenplatformRegisterParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.OpenplatformRegisterParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class PhoneLoginReq extends HttpTask<OpenplatformRegisterParser>
{

    private String phoneNumber;
    private String verifyCode;
    /**
     * Neither string is checked here, so null or empty values pass through unchanged to buildUrl.
     */
    public PhoneLoginReq(String phoneNumber, String verifyCode, IHttpCallback<OpenplatformRegisterParser> httpCallback)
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
        return HttpRequestFormer.buildPhoneLoginUrl(phoneNumber, verifyCode);
    }

    @Override
    public int getRequestType()
    {
        return 40001011;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
