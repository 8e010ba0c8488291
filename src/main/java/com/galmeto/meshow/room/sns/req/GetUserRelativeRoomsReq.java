/*
 * Builds its URL from HtmlRequestFormer.getPayListUrl with roomId and pageIndex, parses with
 * MyAnchorParser and uses request type 55000001. It extends the raw HttpTask, so only the
 * constructors fix the callback type to IHttpCallback<MyAnchorParser>.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.MyAnchorParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetUserRelativeRoomsReq extends HttpTask {

    private int roomId;
    private int pageIndex;

    public GetUserRelativeRoomsReq(Context context, IHttpCallback<MyAnchorParser> callback, int roomId, int pageIndex) {
        super(context, callback);
        this.roomId = roomId;
        this.pageIndex = pageIndex;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getPayListUrl(roomId, pageIndex);
    }

    @Override
    public Parser createParser() {
        // Returns a MyAnchorParser, the type both constructors' callbacks are declared for.
        return new MyAnchorParser();
    }

    /**
     * Same as the Context constructor except that the superclass gets no Context. Both
     * constructors set roomId and pageIndex, which buildUrl reads.
     */
    public GetUserRelativeRoomsReq(IHttpCallback<MyAnchorParser> callback, int roomId, int pageIndex) {
        super(callback);
        this.roomId = roomId;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getRequestType() {
        return 55000001;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
