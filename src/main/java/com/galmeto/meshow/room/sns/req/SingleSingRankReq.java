/*
 * Builds the request for one user's song detail. buildUrl passes userId to
 * HtmlRequestFormer.getMusicDetailUrl, createParser supplies a fresh SingleSingRankParser for the
 * reply, and the base class handles error toasts.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.SingleSingRankParser;

public class SingleSingRankReq extends HttpTaskWithErrorToast<SingleSingRankParser> {
    private long userId;

    @Override
    public SingleSingRankParser createParser() {
        return new SingleSingRankParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getMusicDetailUrl(userId);
    }

    @Override
    public int getRequestType() {
        return 51060303;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
