/*
 * Fetches the user's gold coin data from the session URL built by
 * HttpRequestFormer.buildSessionUrl and parses it with GetUserGoldCoinParser. The Context and
 * callback are passed straight to the base class.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.GetUserGoldCoinParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetUserGoldCoinReq extends HttpTaskWithErrorToast<GetUserGoldCoinParser> {

    public GetUserGoldCoinReq(Context context,IHttpCallback<GetUserGoldCoinParser> callback) {
        super(context,callback);
    }

    @Override
    public GetUserGoldCoinParser createParser() {
        return new GetUserGoldCoinParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildSessionUrl();
    }

    @Override
    public int getRequestType() {
        return 51030106;
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
