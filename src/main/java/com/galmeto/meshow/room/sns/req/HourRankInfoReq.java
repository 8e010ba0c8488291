/*
 * Requests a room's ranking: buildUrl passes roomId, rankType and rankPeriod to
 * HtmlRequestFormer.getSofaRoomListUrl, and a new HourRankParser reads the reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.HourRankParser;

/**
 * 房间排行榜
 */
public class HourRankInfoReq extends HttpTask<HourRankParser> {
    private long roomId;
    private int rankType;
    private int rankPeriod;

    @Override
    public HourRankParser createParser() {
        return new HourRankParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getSofaRoomListUrl(roomId, rankType, rankPeriod);
    }

    @Override
    public int getRequestType() {
        return 51070103;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        HourRankInfoReq that = (HourRankInfoReq) o;

        // Only roomId is compared beyond super.equals, the same field that hashCode folds in.
        return roomId == that.roomId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by XOR of its halves; roomId 5 gives 5, and roomId 2^32
        // gives 1.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Returns a new array on each call, listing codes 0 and 10010902.
        return new long[]{0L, 10010902L};
    }
}
