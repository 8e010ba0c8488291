/*
 * Builds a request for one poster id whose URL comes from HtmlRequestFormer.getResourceUseUrl, and
 * hands the RcParser result to the callback given at construction.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class DeleteUserPoster extends HttpTaskWithErrorToast<RcParser> {

    long posterId;

    public DeleteUserPoster(Context context, long posterId, IHttpCallback<RcParser> callback) {
        // The context and callback go straight to the base task; posterId is only read later, when
        // buildUrl runs.
        super(context, callback);
        this.posterId = posterId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getResourceUseUrl(posterId);
    }

    @Override
    public int getRequestType() {
        return 10004016;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
