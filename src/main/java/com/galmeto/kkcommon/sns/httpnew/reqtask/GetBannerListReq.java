/*
 * Loads a banner list for one banner type as an untyped HttpTask parsed by BannerListParser. The
 * constructor stores the type and the includeHidden flag, which buildUrl passes to the banner URL
 * builder. Responses are cacheable with a fixed cache version, and equality adds bannerType to the
 * base class's check.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetBannerListReq extends HttpTask {


    /**
     * Public, non-final statics, so any code can reassign them; they name the two banner type
     * values callers can pass.
     */
    public static int bannerTypeFirst = 1;
    public static int bannerTypeSecond = 2;
    public static int bannerMaxCount = 12;

    private int bannerType;
    private final boolean includeHidden;

    public GetBannerListReq(IHttpCallback<BannerListParser> callback, int bannerType, boolean includeHidden) {
        super(callback);
        this.bannerType = bannerType;
        this.includeHidden = includeHidden;
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildBannerUrl(bannerType, includeHidden);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetBannerListReq that = (GetBannerListReq) o;

        // includeHidden is not compared, so two tasks with the same bannerType are equal whatever
        // their hidden flag; hashCode likewise adds only bannerType.
        return bannerType == that.bannerType;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + bannerType;
        return result;
    }

    @Override
    public Parser createParser() {
        return new BannerListParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 50002002;
    }

    @Override
    public int getCacheVersion() {
        return 60000;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
