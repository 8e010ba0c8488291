/*
 * Context-based request task that passes the user id given at construction to
 * HtmlRequestFormer.getResourceOwnUrl and parses the reply with RcParser, tagged with request type
 * 10004017. The user id is set once and never changed afterward.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SetPosterReq extends HttpTaskWithErrorToast<RcParser> {
    private long userId;
    
    public SetPosterReq(Context context, long userId, IHttpCallback<RcParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getResourceOwnUrl(userId);
    }

    @Override
    public int getRequestType() {
        return 10004017;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
