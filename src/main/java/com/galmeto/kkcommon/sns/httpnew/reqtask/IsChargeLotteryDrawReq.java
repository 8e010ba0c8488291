/*
 * Reads a single integer value keyed isDraw from the response to request type 51010306, whose URL
 * comes from HttpRequestFormer.buildAccountUrl. Errors are shown by the HttpTaskWithErrorToast
 * base.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class IsChargeLotteryDrawReq extends HttpTaskWithErrorToast<SingleValueParser<Integer>> {

    public IsChargeLotteryDrawReq(Context context, IHttpCallback<SingleValueParser<Integer>> callback) {
        super(context, callback);
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                return "isDraw";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildAccountUrl();
    }

    @Override
    public int getRequestType() {
        return 51010306;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
