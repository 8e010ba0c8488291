/*
 * Fetches one page of topics with a URL built from the page index and size given to the
 * constructor. The reply is parsed with a PopularTopicListParser whose total-count key is
 * newsCount. The base class is used as a raw type, so createParser returns a plain Parser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.PopularTopicListParser;

public class GetPopularTopicListReq extends HttpTaskWithErrorToast {
    int pageIndex;
    int pageSize;

    public GetPopularTopicListReq(IHttpCallback<PopularTopicListParser> callback, int pageIndex, int pageSize) {
        // The callback goes to the base class before the page fields are stored, and buildUrl
        // reads those fields later.
        super(callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFollowingListUrl(pageIndex, pageSize);
    }

    @Override
    public Parser createParser() {
        return new PopularTopicListParser() {
            @Override
            public String getCountTotalKey() {
                return "newsCount";
            }
        };
    }

    @Override
    public int getRequestType() {
        return 20000406;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
