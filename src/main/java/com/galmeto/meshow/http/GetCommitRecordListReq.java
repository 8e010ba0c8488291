/*
 * Loads one page of the user's report submission records into a UserReportResultInfoList. The URL
 * is built by HtmlRequestFormer.getNewsFeedUrl from page and pageSize, and the request type code
 * 20000009 is returned to the base class.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.userreport.UserReportResultInfoList;

/**
 * 举报提交记录列表
 */
public class GetCommitRecordListReq extends HttpTaskWithErrorToast<ObjectValueParser<UserReportResultInfoList>> {
    private int page;
    private int pageSize;

    /**
     * The callback comes before page and pageSize here, unlike most sibling requests, where the
     * callback is the last argument.
     */
    public GetCommitRecordListReq(Context mContext, IHttpCallback<ObjectValueParser<UserReportResultInfoList>> callback, int page, int pageSize) {
        super(mContext, callback);
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<UserReportResultInfoList> createParser() {
        return new ObjectValueParser<UserReportResultInfoList>() {
        };
    }

    @Override
    public String buildUrl() {
        // page and pageSize are not annotated parameters, so they reach the request only through
        // the URL this call returns.
        return HtmlRequestFormer.getNewsFeedUrl(page, pageSize);
    }

    @Override
    public int getRequestType() {
        return 20000009;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
