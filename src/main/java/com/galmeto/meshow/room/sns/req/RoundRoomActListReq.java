/*
 * Builds its URL from roundRoomId through HtmlRequestFormer.getRoomStatusUrl, parses the reply
 * with RoundRoomActListParser and reports request type 51001013. equals and hashCode add
 * roundRoomId to the HttpTask versions, so two tasks that are equal in their base fields still
 * differ when their ids differ.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.RoundRoomActListParser;

public class RoundRoomActListReq extends HttpTask {
    long roundRoomId;//轮播房Id

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRoomStatusUrl(roundRoomId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RoundRoomActListReq that = (RoundRoomActListReq) o;

        if (roundRoomId != that.roundRoomId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The 64-bit id is folded into 32 bits by XOR-ing its high and low halves. For example, id
        // 4294967298 (2^32 + 2) gives 2 ^ 1 = 3.
        result = 31 * result + (int) (roundRoomId ^ (roundRoomId >>> 32));
        return result;
    }

    @Override
    public Parser createParser() {
        return new RoundRoomActListParser();
    }

    @Override
    public int getRequestType() {
        return 51001013;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
