/*
 * Requests a page of news through HtmlRequestFormer.getNewsCommentListUrl and parses it with
 * HotNewsListParser. Instances come only from ofDefault or ofSecondary, which pick the category,
 * and equals and hashCode cover category, page and size on top of the base class.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;

public class GetHotNewsReq extends HttpTaskWithErrorToast{

    /**
     * Private, so the two factories are the only ways to create a request and choose its category.
     */
    private GetHotNewsReq(Context context, int category, int page, int size, IHttpCallback<HotNewsListParser> callback){
        super(context, callback);
        this.category=category;
        this.page=page;
        this.size= size;
    }

    /**
     * Uses defaultType, which starts at 0, as the category.
     */
    public static GetHotNewsReq ofDefault(Context context, int page, int size, IHttpCallback<HotNewsListParser> callback) {
        return new GetHotNewsReq(context, defaultType, page, size, callback);
    }

    /**
     * Uses secondaryType, which starts at 1, as the category.
     */
    public static GetHotNewsReq ofSecondary(Context context, int page, int size, IHttpCallback<HotNewsListParser> callback) {
        return new GetHotNewsReq(context, secondaryType, page, size, callback);
    }
    static int secondaryType = 1;
    static int defaultType = 0;
    private final int category;
    int page;
    int size;

    @Override
    public String buildUrl(){
        // The URL builder takes page and size before category, while the constructor takes
        // category first.
        return HtmlRequestFormer.getNewsCommentListUrl(page,size,category);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality depends first on the base class. After that category, page and size are compared.
        if (!super.equals(o)) return false;

        GetHotNewsReq that = (GetHotNewsReq) o;

        // category is part of equality
        if (category != that.category) return false;
        if (page != that.page) return false;
        return size == that.size;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example with base hash 0, category 1, page 2, size 20: 31 * 0 + 1 = 1, then 31 * 1 + 2 =
        // 33, then 31 * 33 + 20 = 1043.
        result = 31 * result + category;
        result = 31 * result + page;
        result = 31 * result + size;
        return result;
    }

    @Override
    public Parser createParser(){
        return new HotNewsListParser();
    }

    @Override
    public int getRequestType() {
        return 20006022;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
