/*
 * An HttpTask with request type 10005030. It takes its URL from HttpRequestFormer.buildWalletUrl()
 * and parses the reply with RefreshMoneyParser, handing the callback to the HttpTask constructor.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RefreshMoneyParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class RefreshMoneyReq extends HttpTask<RefreshMoneyParser>
{
    long userId;

    /**
     * Argument order is callback first, then userId, unlike the other constructors in this package
     * that take the callback last.
     */
    public RefreshMoneyReq(IHttpCallback<RefreshMoneyParser> httpCallback, long userId)
    {
        super(httpCallback);
        this.userId = userId;
    }

    @Override
    public RefreshMoneyParser createParser()
    {
        return new RefreshMoneyParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildWalletUrl();
    }

    @Override
    public int getRequestType()
    {
        return 10005030;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
