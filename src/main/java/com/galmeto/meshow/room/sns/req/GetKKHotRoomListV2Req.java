/*
 * Requests a page of rooms from the URL built by HtmlRequestFormer.getPlayHistoryUrl and parses it
 * with RoomParser. The two constructors differ only in taking a context and a forceRefresh flag;
 * both store page, pageSize and category for buildUrl.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetKKHotRoomListV2Req extends HttpTaskWithErrorToast<RoomParser> {
    private int page;
    private int pageSize;
    private boolean forceRefresh;
    private int category ;
    /**
     * No context or forceRefresh here, so forceRefresh keeps its default false; new
     * GetKKHotRoomListV2Req(cb, 1, 20, 3) yields getPlayHistoryUrl(1, 20, false, 3).
     */
    public GetKKHotRoomListV2Req(IHttpCallback<RoomParser> callback, int page, int pageSize, int category) {
        super(callback);
        this.page = page;
        this.pageSize = pageSize;
        this.category = category;
    }
    public GetKKHotRoomListV2Req(Context context, IHttpCallback<RoomParser> callback,  int page, int pageSize,boolean forceRefresh ,int category) {
        super(context, callback);
        this.page = page ;
        this.pageSize = pageSize;
        this.forceRefresh =forceRefresh;
        this.category =category;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getPlayHistoryUrl(page, pageSize,forceRefresh ,category);
    }

    @Override
    public int getRequestType() {
        return 51070110;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
