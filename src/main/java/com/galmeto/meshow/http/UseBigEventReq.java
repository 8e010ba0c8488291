/*
 * Uses a prop by posting content, a prop id and an optional target room to
 * "/userApi/bigEvent/useBigEventProp" with the user id and token flags set. All three values are
 * sent as @HttpParam fields, and the reply goes to the callback through an RcParser.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class UseBigEventReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String content;

    /**
     * The room id is a boxed Long so that it can stay null; the constructor fills it only when a
     * positive room id is given.
     */
    @HttpParam
    private Long gotoRoomId;

    @HttpParam
    private long propId;

    public UseBigEventReq(Context context, String content, long gotoRoomId, long propId, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.content = content;
        // For example, gotoRoomId 0 or -1 leaves the field null, while 12345 is stored and sent.
        if (gotoRoomId > 0) {
            this.gotoRoomId = gotoRoomId;
        }
        this.propId = propId;
    }

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/bigEvent/useBigEventProp";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
