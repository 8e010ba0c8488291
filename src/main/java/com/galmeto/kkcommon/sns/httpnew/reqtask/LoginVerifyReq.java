/*
 * Builds a login-verification HttpTask from the abnormalLoginParam given at construction. The URL
 * comes from HttpRequestFormer.buildAbnormalLoginUrl, and the reply is read by a new LoginParser
 * under request type 40000022. The callback goes straight to the HttpTask constructor.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.abnormalLoginParam;

public class LoginVerifyReq extends HttpTask<LoginParser>
{
    /**
     * Kept by reference and read only when buildUrl runs, so the URL reflects the object's
     * contents at that moment, not at construction.
     */
    private abnormalLoginParam abnormalLoginParam;

    public LoginVerifyReq(abnormalLoginParam abnormalLoginParam, IHttpCallback<LoginParser> httpCallback)
    {
        super(httpCallback);
        this.abnormalLoginParam = abnormalLoginParam;
    }

    @Override
    public LoginParser createParser()
    {
        return new LoginParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildAbnormalLoginUrl(abnormalLoginParam);
    }

    @Override
    public int getRequestType()
    {
        return 40000022;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
