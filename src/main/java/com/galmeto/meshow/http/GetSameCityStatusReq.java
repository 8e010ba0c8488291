/*
 * Reads a status flag: the URL comes from buildUserStatusUrl, which takes no arguments, and the
 * answer is the Boolean under the reply's isOpen key.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetSameCityStatusReq extends HttpTaskWithErrorToast<SingleValueParser<Boolean>> {
    /**
     * Takes nothing beyond the context and callback, so every instance builds the same URL and
     * request type.
     */
    public GetSameCityStatusReq(Context context, IHttpCallback<SingleValueParser<Boolean>> callback) {
        super(context, callback);
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "isOpen";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUserStatusUrl();
    }

    @Override
    public int getRequestType() {
        return 51010112;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
