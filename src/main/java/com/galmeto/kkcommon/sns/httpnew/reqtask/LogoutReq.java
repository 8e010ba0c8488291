/*
 * An HttpTask with no state of its own. The callback goes to the base constructor, replies are
 * read by a new RcParser, the URL comes from HttpRequestFormer.buildUserInfoUrl() and the request
 * type is 10001025.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class LogoutReq extends HttpTask<RcParser>
{

    public LogoutReq(IHttpCallback<RcParser> httpCallback)
    {
        super(httpCallback);
    }

    @Override
    public RcParser createParser()
    {
        // Each call returns a separate parser instance, so no parse state is shared between calls.
        return new RcParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildUserInfoUrl();
    }

    @Override
    public int getRequestType()
    {
        return 10001025;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
