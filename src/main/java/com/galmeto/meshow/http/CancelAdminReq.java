/*
 * Removes a user's admin role. It passes the admin's user id to HtmlRequestFormer.getRoomFollowUrl
 * and reads a result code with request type 10003020.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 取消管理员
 */
public class CancelAdminReq extends HttpTaskWithErrorToast<RcParser> {

    long adminUserId;

    public CancelAdminReq(Context context, long adminUserId) {
        // The one-argument base constructor is used, so no callback is attached.
        super(context);
        this.adminUserId = adminUserId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }


    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRoomFollowUrl(adminUserId);
    }

    @Override
    public int getRequestType() {
        return 10003020;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
