/*
 * Builds a request whose URL comes from getOpenLoginUrl for a given account type. The reply is
 * read by a new RcParser each time. It extends HttpTask directly, not an error-toast variant.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 获取第三方账号解绑状态
 */
public class GetUnbindAccountAllReq extends HttpTask<RcParser> {
    private int accountType;

    /**
     * The callback comes before accountType here, whereas most constructors in this package take
     * the callback last.
     */
    public GetUnbindAccountAllReq(Context context, IHttpCallback<RcParser> callback, int accountType) {
        super(context, callback);
        this.accountType = accountType;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getOpenLoginUrl(accountType);
    }

    @Override
    public int getRequestType() {
        return 10001010;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
