/*
 * An HttpTask under request type 40001011. It forms its URL from loginToken through
 * HttpRequestFormer.buildLoginTokenUrl and reads the reply with OpenplatformRegisterParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.OpenplatformRegisterParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class OneClickLoginReq extends HttpTask<OpenplatformRegisterParser>
{

    /**
     * Package-private and not initialised, so it is null until code in this package assigns it.
     */
    String loginToken;

    @Override
    public OpenplatformRegisterParser createParser()
    {
        return new OpenplatformRegisterParser(){};
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildLoginTokenUrl(loginToken);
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
