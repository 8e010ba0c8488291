/*
 * Requests a list for a user: the URL comes from HtmlRequestFormer.getHotRoomsUrl with the user
 * id, and the reply is read by a new RoomParser each time.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 根据userId获取 粉丝列表 的请求
 */
public class GetUserFansReq extends HttpTaskWithErrorToast<RoomParser> {

    private int userId;

    /**
     * userId is stored once here and is read only in buildUrl.
     */
    public GetUserFansReq(Context context, int userId, IHttpCallback<RoomParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getHotRoomsUrl(userId);
    }


    @Override
    public int getRequestType() {
        return 10003004;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
