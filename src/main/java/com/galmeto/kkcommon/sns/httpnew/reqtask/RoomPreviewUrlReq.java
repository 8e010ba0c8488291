/*
 * Builds a room-detail URL for roomId through HttpRequestFormer and reads the reply with a
 * GetRoomUrlParser that is given urlType. The task reports a fixed request type and asks to run
 * immediately.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.GetRoomUrlParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class RoomPreviewUrlReq extends HttpTask<GetRoomUrlParser> {
    private long roomId;
    private int urlType;

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildRoomDetailUrl(roomId);
    }

    @Override
    public GetRoomUrlParser createParser() {
        return new GetRoomUrlParser(urlType);
    }

    @Override
    public boolean equals(Object o) {
        // Beyond the base check, the room id and URL type must both match, so two requests for
        // room 5 with urlType 1 and urlType 2 are not equal.
        return super.equals(o) && roomId == ((RoomPreviewUrlReq) o).roomId && urlType == ((RoomPreviewUrlReq) o).urlType;
    }

    @Override
    public boolean isRunImmediate() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 60001002;
    }

    @Override
    public boolean isDebugOnly() {
        return false;
    }
}
