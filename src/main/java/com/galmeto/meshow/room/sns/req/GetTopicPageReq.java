/*
 * Loads one page of a topic's news feed through a URL built by HtmlRequestFormer.getTopicNewsUrl,
 * and parses it with TopicPageParser. The topic, actor, paging and tab values are captured at
 * construction. equals compares every one of them, so requests for different pages or tabs are
 * distinct. The class is declared with the raw HttpTaskWithErrorToast type, so createParser
 * returns the untyped Parser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.TopicPageParser;

public class GetTopicPageReq extends HttpTaskWithErrorToast {

    int topicId;
    long actorId;
    int startIndex;
    int pageSize;
    int tabType;

    /**
     * This overload leaves tabType at 0, so the URL is built with tab 0.
     */
    public GetTopicPageReq(Context con, int topicId, long actorId, int startIndex, int pageSize, IHttpCallback<TopicPageParser> callback) {
        super(con, callback);
        this.topicId = topicId;
        this.actorId = actorId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    public GetTopicPageReq(Context con, int topicId, long actorId, int startIndex, int pageSize, int tabType, IHttpCallback<TopicPageParser> callback) {
        super(con, callback);
        this.topicId = topicId;
        this.actorId = actorId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.tabType = tabType;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getTopicNewsUrl(topicId, actorId, startIndex, pageSize, tabType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetTopicPageReq that = (GetTopicPageReq) o;

        // All five fields must match, on top of the base class's own check.
        if (topicId != that.topicId) return false;
        if (actorId != that.actorId) return false;
        if (startIndex != that.startIndex) return false;
        if (pageSize != that.pageSize) return false;
        return tabType == that.tabType;

    }

    @Override
    public int hashCode() {
        // tabType is left out of the hash. This is still consistent with equals, because requests
        // that differ only in tab simply share a bucket.
        int result = super.hashCode();
        result = 31 * result + topicId;
        // Folds the long into an int by XOR-ing its high and low halves. For example, actorId 5
        // has zero high bits and contributes 5.
        result = 31 * result + (int) (actorId ^ (actorId >>> 32));
        result = 31 * result + startIndex;
        result = 31 * result + pageSize;
        return result;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A new array is returned on each call, so callers may modify it.
        return new long[]{0L, 6230002L};
    }

    @Override
    public Parser createParser() {
        return new TopicPageParser();
    }

    @Override
    public int getRequestType() {
        return 20006023;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
