/*
 * Request task for one room's honor wall, read by a GetRoomHonorWallParser. buildUrl passes roomId
 * to HtmlRequestFormer.getRoomInfoUrl. Every instance reports itself as cacheable, and
 * equals/hashCode key on roomId plus the base state. The two constructors differ only in whether a
 * Context goes to the base.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.GetRoomHonorWallParser;

/**
 * The base is used raw. That is why createParser returns a plain Parser even though both
 * constructors take a GetRoomHonorWallParser callback.
 */
public class GetRoomHonorWallReq extends HttpTask {
    private long roomId;
    public GetRoomHonorWallReq(Context context, IHttpCallback<GetRoomHonorWallParser> callback, long roomId) {
        super(context, callback);
        this.roomId = roomId;
    }

    public GetRoomHonorWallReq(IHttpCallback<GetRoomHonorWallParser> iHttpCallback, long mRoomId) {
        super(iHttpCallback);
        this.roomId = mRoomId;
    }

    @Override
    public  boolean isCacheable(){
        return true;
    }


    @Override
    public Parser createParser(){
        return new GetRoomHonorWallParser();
    }


    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRoomInfoUrl(roomId) ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetRoomHonorWallReq that = (GetRoomHonorWallReq) o;

        return roomId == that.roomId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This is the same long folding as Long.hashCode. roomId 5 adds 5, while 2^32 + 5 has
        // halves 1 and 5 and folds to 4.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    @Override
    public int getRequestType() {
        return 10005066;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
