/*
 * Builds a room-list request whose full URL comes from HtmlRequestFormer.getRecommendUrl, using
 * the filter and paging values captured in the constructor, and parses the reply with RoomParser.
 * Request type 51070105 identifies it to the base task.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetSpecifyRoomListReq extends HttpTaskWithErrorToast<RoomParser> {
    /**
     * These are set once in the constructor and only read by buildUrl.
     */
    private int categoryId;    private int startIndex;    private int pageSize;    private boolean includeHidden;    private int sortType;

    public GetSpecifyRoomListReq(IHttpCallback<RoomParser> httpCallback, int categoryId,
                                 int sortType, boolean includeHidden, int startIndex, int pageSize) {
        super(httpCallback);
        this.categoryId = categoryId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.includeHidden = includeHidden;
        this.sortType = sortType;
    }


    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        // The argument order here (category, sort, start, size, hidden) differs from the
        // constructor's order (category, sort, hidden, start, size). Keep it matched to
        // getRecommendUrl's parameters when editing.
        return HtmlRequestFormer.getRecommendUrl(categoryId,sortType, startIndex,pageSize, includeHidden);
    }

    @Override
    public int getRequestType() {
        return 51070105;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
