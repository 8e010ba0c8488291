/*
 * An HttpTaskWithErrorToast request that needs a Context. It builds its URL with
 * HttpRequestFormer.buildUserProfileUrl(), uses request type 51010304 and reads the reply into a
 * LotteryPrizeInfo through ObjectValueParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.LotteryPrizeInfo;

public class LotteryReq extends HttpTaskWithErrorToast<ObjectValueParser<LotteryPrizeInfo>>
{

    public LotteryReq(Context context, IHttpCallback<ObjectValueParser<LotteryPrizeInfo>> callback)
    {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<LotteryPrizeInfo> createParser()
    {
        // The empty braces make an anonymous subclass, so LotteryPrizeInfo stays recorded in the
        // subclass's generic superclass at runtime, which a plain new ObjectValueParser<...>()
        // would lose to erasure.
        return new ObjectValueParser<LotteryPrizeInfo>(){};
    }

    @Override
    public String buildUrl()
    {
        return HttpRequestFormer.buildUserProfileUrl();
    }

    @Override
    public int getRequestType()
    {
        return 51010304;
    }

    @Override
    public long[] getIgnoredErrorCodes()
    {
        // Three codes are listed: 0, and two that are the request type followed by two digits
        // (51010304 * 100 + 1 = 5101030401, + 2 = 5101030402). A fresh array is built on every
        // call.
        return new long[]{
                0L,
                5101030401L,
                5101030402L
        };
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
