/*
 * Turns a guard car on or off for a target user through the URL from
 * HtmlRequestFormer.getGuardActionUrl, reading only the result code.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 设置守护车
 */
public class SetGuardCarReq  extends HttpTaskWithErrorToast<RcParser> {

    private long targetUserId;
    private boolean enabled;

    public SetGuardCarReq(Context context, IHttpCallback<RcParser> callback, long targetUserId, boolean enabled){
        super(context, callback);
        this.targetUserId = targetUserId;
        this.enabled = enabled;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The flag is inverted: enabled true sends 0 and enabled false sends 1, so don't replace
        // this with a direct 1-for-on mapping.
        return HtmlRequestFormer.getGuardActionUrl(targetUserId,  !enabled ? 1 : 0);
    }

    @Override
    public int getRequestType() {
        return 20031009;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
