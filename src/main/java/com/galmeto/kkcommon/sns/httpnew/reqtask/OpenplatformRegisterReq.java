/*
 * An HttpTask under request type 40001003. Its URL comes from
 * HttpRequestFormer.buildOpenPlatformLoginUrl applied to the OpenPlatformUserInfo given at
 * construction, and the reply is read with OpenplatformRegisterParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.OpenplatformRegisterParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

public class OpenplatformRegisterReq extends HttpTask<OpenplatformRegisterParser>
{

    /**
     * Kept by reference, so the URL reflects the object's fields at the moment buildUrl runs, not
     * when the request was constructed.
     */
    private OpenPlatformUserInfo openPlatformUserInfo;
    public OpenplatformRegisterReq(OpenPlatformUserInfo openPlatformUserInfo, IHttpCallback<OpenplatformRegisterParser> httpCallback)
    {
        super(httpCallback);
        this.openPlatformUserInfo = openPlatformUserInfo;
    }

    @Override
    public OpenplatformRegisterParser createParser()
    {
        return new OpenplatformRegisterParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildOpenPlatformLoginUrl(openPlatformUserInfo);
    }

    @Override
    public int getRequestType()
    {
        return 40001003;
    }
}
