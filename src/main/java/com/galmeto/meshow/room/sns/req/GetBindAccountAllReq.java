/*
 * Builds its URL from accountKey and accountType through HtmlRequestFormer.getSafeLoginUrl. It
 * tags the request with a fixed request type and checks the reply with RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetBindAccountAllReq extends HttpTaskWithErrorToast<RcParser> {

    private String accountKey;
    private int accountType;

    /**
     * Passes the context and callback to the base class, then stores the two values that buildUrl
     * later forwards to the URL builder.
     */
    public GetBindAccountAllReq(Context ctx, IHttpCallback<RcParser> obj, String accountKey, int accountType) {
        super(ctx, obj);
        this.accountKey = accountKey;
        this.accountType = accountType;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getSafeLoginUrl(accountKey, accountType);
    }

    @Override
    public int getRequestType() {
        return 10001009;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
