/*
 * Changes a push setting for one user. The constructor stores the push type, push status and user
 * id, buildUrl passes all three to HtmlRequestFormer.getActorOperateUrl, and the callback receives
 * the RcParser result.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class EditFollowPushReq extends HttpTaskWithErrorToast<RcParser> {
    private int pushType;
    private int pushStatus;
    private long userId;

    public EditFollowPushReq(Context context, int pushType, int pushStatus, long userId, IHttpCallback<RcParser> iHttpCallback) {
        // The callback goes to the base task first; the three values are kept only for buildUrl.
        super(context, iHttpCallback);
        this.pushType = pushType;
        this.pushStatus = pushStatus;
        this.userId = userId;

    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getActorOperateUrl(pushType, pushStatus, userId);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Alongside 0, one extra code is returned as ignored, so that reply is not treated by the
        // base task as an error to report.
        return new long[]{0, 5101100803L};
    }

    @Override
    public int getRequestType() {
        return 51011008;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
