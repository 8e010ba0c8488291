/*
 * Fetches a rank list for one user and rank type through a URL from
 * HtmlRequestFormer.getUserRankListUrl, parsed by a RoomParser. equals and hashCode combine the
 * base task's value with both fields, so two requests for the same user and type compare equal.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class FansRankReq extends HttpTaskWithErrorToast<RoomParser> {

    private long userId;
    private int rankType;

    public FansRankReq(long userId, int rankType) {
        this.userId = userId;
        this.rankType = rankType;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserRankListUrl(userId, rankType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FansRankReq that = (FansRankReq) o;

        // userId is compared before rankType, and any mismatch returns false at once.
        if (userId != that.userId) return false;
        return rankType == that.rankType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        // Each field is folded in with the usual multiply-by-31 step; e.g. with a base hash of 0,
        // userId 7 and rankType 2, the first step gives 7 and the second gives 31*7+2 = 219.
        result = 31 * result + rankType;
        return result;
    }

    @Override
    public int getRequestType() {
        return 10003013;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
