/*
 * Builds a room-list URL by passing page, pageSize, roomType and cdnStatus, in that order, to
 * HtmlRequestFormer.getStatListUrl, and reads the reply with RoomParser; getRequestType returns a
 * fixed type code.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.ColumnItem;

public class GetKKHotRoomListReq extends HttpTaskWithErrorToast<RoomParser> {
    private int page;
    private int pageSize;
    private int roomType;
    private ColumnItem.cdnState cdnStatus;

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getStatListUrl(page, pageSize, roomType, cdnStatus);
    }

    @Override
    public int getRequestType() {
        return 55000003;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
