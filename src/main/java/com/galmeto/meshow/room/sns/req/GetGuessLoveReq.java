/*
 * Loads a room list from the URL given by HtmlRequestFormer.getCarouselUrl and parses it with
 * RoomParser; getRequestType returns a fixed type code.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetGuessLoveReq extends HttpTaskWithErrorToast<RoomParser> {

    /**
     * Context and callback go straight to the base task, and the callback is typed for the
     * RoomParser that createParser returns.
     */
    public GetGuessLoveReq(Context context, IHttpCallback<RoomParser> callback) {
        super(context, callback);
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getCarouselUrl();
    }

    @Override
    public int getRequestType() {
        return 51070108;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
