/*
 * A stateless HttpTask with request type 10011001. It takes its URL from
 * HttpRequestFormer.buildVersionUrl() and parses the reply with PaymentConfigInfoParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.PaymentConfigInfoParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

/**
 * No constructor is declared, so only the implicit no-argument one exists and no callback is
 * passed to HttpTask from here.
 */
public class PaymentConfigInfoReq extends HttpTask<PaymentConfigInfoParser>
{

    @Override
    public PaymentConfigInfoParser createParser()
    {
        return new PaymentConfigInfoParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildVersionUrl();
    }

    @Override
    public int getRequestType()
    {
        return 10011001;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
