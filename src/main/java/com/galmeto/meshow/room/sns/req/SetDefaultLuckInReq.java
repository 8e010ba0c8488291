/*
 * Context-based request task that builds a URL from a room id and a luck type through
 * HtmlRequestFormer.getLuckyIdUrl and parses the reply with RcParser. It is built with only a
 * context, so no callback is handed to the superclass. Equality and hashing cover luckType and
 * roomId on top of the superclass's fields.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 设置luckIn默认选项
 */
public class SetDefaultLuckInReq extends HttpTaskWithErrorToast<RcParser> {
    private long roomId;
    private int luckType;

    public SetDefaultLuckInReq(Context context, long roomId, int luckType) {
        super(context);
        this.roomId = roomId;
        this.luckType = luckType;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getLuckyIdUrl(roomId, luckType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SetDefaultLuckInReq that = (SetDefaultLuckInReq) o;

        if (luckType != that.luckType) return false;
        return roomId == that.roomId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + luckType;
        // For roomId 0x200000003, the high half 2 and the low half 3 XOR to 1, which is added
        // after the running result is multiplied by 31.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    @Override
    public int getRequestType() {
        return 10005046;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
