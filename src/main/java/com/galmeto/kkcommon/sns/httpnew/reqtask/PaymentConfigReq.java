/*
 * A stateless HttpTask with request type 10005083. It takes its URL from
 * HttpRequestFormer.buildChargeVersionUrl() and parses the reply with PaymentConfigParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.PaymentConfigParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

/**
 * Only the implicit no-argument constructor exists, so no callback is handed to HttpTask here.
 */
public class PaymentConfigReq extends HttpTask<PaymentConfigParser>
{

    @Override
    public PaymentConfigParser createParser()
    {
        return new PaymentConfigParser();
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildChargeVersionUrl();
    }

    @Override
    public int getRequestType()
    {
        return 10005083;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
