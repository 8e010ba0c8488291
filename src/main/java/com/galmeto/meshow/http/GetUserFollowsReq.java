/*
 * Requests a list for a user: the URL comes from HtmlRequestFormer.getRecentRoomsUrl with the user
 * id, and the reply is read by a new RoomParser each time.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 根据userId获取 关注列表 的请求
 */
public class GetUserFollowsReq extends HttpTaskWithErrorToast<RoomParser> {

    private int userId;

    /**
     * The two constructors differ only in whether a callback reaches the superclass. Both store
     * userId, which buildUrl alone reads.
     */
    public GetUserFollowsReq(Context context, int userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRecentRoomsUrl(userId);
    }

    public GetUserFollowsReq(Context context, int userId, IHttpCallback<RoomParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public int getRequestType() {
        return 10003003;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
