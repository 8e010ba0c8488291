/*
 * Plain HttpTask, with no error toast, that fetches a family's room list.
 * HtmlRequestFormer.getFamilyRoomListUrl builds the URL from the family id, the page index and the
 * page size, and RoomParser reads the reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetFamilyRecommendRoomsReq extends HttpTask<RoomParser> {
    private long familyId;
    private int pageIndex;
    private int countPerPage;

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyRoomListUrl(familyId, pageIndex, countPerPage);
    }

    @Override
    public int getRequestType() {
        return 51070107;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
