/*
 * Request that takes part in a words draw, passing actId and drawId through the URL that
 * HtmlRequestFormer.getDrawActionUrl builds, with the reply parsed by an RcParser. Besides 0, it
 * returns three ignored codes, and each of these is the request type followed by a two-digit
 * suffix.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class PartInWordsDrawReq extends HttpTaskWithErrorToast<RcParser> {

    /**
     * actId and drawId are the ones the request is made with.
     */
    private long actId;
    private long drawId;

    public PartInWordsDrawReq(Context context, IHttpCallback<RcParser> callback, long actId, long drawId) {
        super(context, callback);
        this.actId = actId;
        this.drawId = drawId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getDrawActionUrl(actId, drawId);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Each non-zero code is 51170103 with 01, 02 or 03 appended. They must be written as long
        // literals because they exceed the int range.
        return new long[]{
                0,
                5117010301L,
                5117010302L,
                5117010303L
        };
    }

    @Override
    public int getRequestType() {
        return 51170103;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
