/*
 * Context-based request task that passes an amount and an envelope id to
 * HttpRequestFormer.buildShowMoneyUrl and parses the reply with a plain RcParser. Both values are
 * set only in the constructor, so each task requests exactly the values it was created with.
 * Request type 52010902 is tagged on the task.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class SendAddRedEvelopeAmountReq extends HttpTaskWithErrorToast<RcParser> {
    
    private long amount;
    private long envelopeId;

    public SendAddRedEvelopeAmountReq(Context context, IHttpCallback<RcParser> callback, long amount, long envelopeId) {
        super(context, callback);
        this.amount = amount;
        this.envelopeId = envelopeId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildShowMoneyUrl(amount, envelopeId);
    }

    @Override
    public int getRequestType() {
        return 52010902;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
