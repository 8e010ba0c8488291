/*
 * Fetches one page of follow-list updates through HtmlRequestFormer.getFanListUrl and parses the
 * reply with UserNewListParser. The class extends the raw HttpTaskWithErrorToast, so the match
 * between the callback's UserNewListParser type and the parser returned by createParser is not
 * checked by the compiler. The page number and page size feed both the URL and the value equality.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.UserNewListParser;

/**
 * 获取关注列表更新信息
 */
public class GetFollowNewsListReq extends HttpTaskWithErrorToast {

    /**
     * These fields are package-private and not final; changing one after the task is placed in a
     * hash-based collection would change its hash code.
     */
    int pageIndex;
    int countPerPage;

    public GetFollowNewsListReq(Context context, int pageIndex, int countPerPage, IHttpCallback<UserNewListParser> callback) {
        super(context, callback);
        this.pageIndex = pageIndex;
        this.countPerPage = countPerPage;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFanListUrl(pageIndex, countPerPage);
    }

    /**
     * Equal for the same class and base state with the same page number and page size; the checks
     * stop at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetFollowNewsListReq that = (GetFollowNewsListReq) o;
        if (pageIndex != that.pageIndex) return false;
        return countPerPage == that.countPerPage;
    }

    /**
     * Folds the page number and page size into the base hash with a multiplier of 31. For example,
     * base 0 with page 1 and size 20 gives (0*31+1)*31+20 = 51.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + pageIndex;
        result = 31 * result + countPerPage;
        return result;
    }

    @Override
    public Parser createParser() {
        return new UserNewListParser();
    }

    @Override
    public int getRequestType() {
        return 20000403;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
