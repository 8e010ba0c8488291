/*
 * Request task for the record pages of one red envelope. buildUrl passes the envelope id, owner
 * id, page number and page size to HttpRequestFormer, and createParser gives the owner id to a
 * RedEvelopeRecordsParser. The Context goes to the error-toast base with the callback.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.httpparser.RedEvelopeRecordsParser;

public class GetRedEvelopeRecordsReq extends HttpTaskWithErrorToast<RedEvelopeRecordsParser> {

    private long redEnvelopeId;
    private long ownerId;
    private int pageNum;
    private int pageSize;

    public GetRedEvelopeRecordsReq(Context context, IHttpCallback<RedEvelopeRecordsParser> callback, long redEnvelopeId, long ownerId, int pageNum, int pageSize) {
        super(context, callback);
        this.redEnvelopeId = redEnvelopeId;
        this.ownerId = ownerId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public RedEvelopeRecordsParser createParser() {
        // Each call makes a new parser and passes it this request's ownerId.
        return new RedEvelopeRecordsParser(ownerId);
    }

    @Override
    public String buildUrl() {
        // All four fields are the ones the constructor was given.
        return HttpRequestFormer.buildUserLevelHistoryUrl(redEnvelopeId, ownerId, pageNum, pageSize);
    }

    @Override
    public int getRequestType() {
        return 51010903;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
