/*
 * Plain HttpTask, with no error toast and no Context, that asks for a number of recommended rooms.
 * The URL comes from HtmlRequestFormer.getFriendCountUrl, and RoomParser reads the reply. Equality
 * and hashing extend the base ones with the requested count alone.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetFollowRecommandsReq extends HttpTask<RoomParser> {
    private final int count;

    public GetFollowRecommandsReq(int count, IHttpCallback<RoomParser> callback) {
        super(callback);
        this.count = count;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFriendCountUrl(count);
    }

    @Override
    public int getRequestType() {
        return 10002003;
    }

    /**
     * Two tasks match when their classes and base state are equal and they ask for the same count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetFollowRecommandsReq that = (GetFollowRecommandsReq) o;
        return count == that.count;
    }

    /**
     * Adds the count to the base hash; for example, base 7 with count 10 gives 7*31+10 = 227.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + count;
        return result;
    }
}
