/*
 * Fetches a room's extended config by building the full URL from roomId through
 * HttpRequestFormer.buildRoomLiveUrl and parsing the reply with RoomExtendConfInfoParser. The
 * class identifies itself with a fixed request type.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomExtendConfInfoParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetRoomExtendConfInfoReq extends HttpTaskWithErrorToast<RoomExtendConfInfoParser> {

    private long roomId;

    /**
     * The room id comes last, after the callback, unlike the context-value-callback order the
     * other constructors here use.
     */
    public GetRoomExtendConfInfoReq(Context context, IHttpCallback<RoomExtendConfInfoParser> callback, long roomId) {
        super(context, callback);
        this.roomId = roomId;
    }

    @Override
    public RoomExtendConfInfoParser createParser() {
        return new RoomExtendConfInfoParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildRoomLiveUrl(this.roomId);
    }

    @Override
    public int getRequestType() {
        return 50001030;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
