/*
 * Describes one paged fetch of a user's news list for the HttpTaskWithErrorToast base. The
 * constructor stores the user id, page and page size, and buildUrl hands them to
 * HttpRequestFormer.buildOrderListUrl. Each response is read by a fresh UserDynamicListParser. The
 * overrides also fix the request type at 20006004, mark the request cacheable with cache version
 * 1000, and list two ignored error codes.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.Objects;

public class GetUserNewsListReq extends HttpTaskWithErrorToast<UserDynamicListParser> {

    private long userId;
    private int page;
    private int pageSize;
    /**
     * Holds the construction time in milliseconds. Because equals and hashCode include it, two
     * requests with the same user, page and size are only equal if they were built in the same
     * millisecond.
     */
    private long createTime = 0;

    public GetUserNewsListReq(Context context, long userId, int page, int pageSize, IHttpCallback<UserDynamicListParser> callback) {
        super(context, callback);

        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        createTime = System.currentTimeMillis();
    }

    @Override
    public UserDynamicListParser createParser() {
        return new UserDynamicListParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildOrderListUrl(userId, page, pageSize);
    }

    @Override
    public int getRequestType() {
        return 20006004;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L, 6040102L};
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetUserNewsListReq that = (GetUserNewsListReq) o;
        // Equality first needs the base class to agree, then compares every field including
        // createTime. hashCode mixes in the same fields, so requests that are equal also hash
        // alike.
        return userId == that.userId &&
                page == that.page &&
                pageSize == that.pageSize &&
                createTime == that.createTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), userId, page, pageSize, createTime);
    }

    @Override
    public synchronized boolean isCanceled() {
        return super.isCanceled();
    }

    @Override
    public int getCacheVersion() {
        return 1000;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
