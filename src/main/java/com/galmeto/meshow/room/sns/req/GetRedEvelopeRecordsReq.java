package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.httpparser.RedEvelopeRecordsParser;

public class GetRedEvelopeRecordsReq extends HttpTaskWithErrorToast<RedEvelopeRecordsParser> {

    private long redEnvelopeId;
    private long ownerId;
    private int pageNum;
    private int pageSize;

    @Override
    public RedEvelopeRecordsParser createParser() {
        // The owner id is passed to the parser as well as the URL so the parser can relate records
        // to that owner.
        return new RedEvelopeRecordsParser(ownerId);
    }

    @Override
    public String buildUrl() {
        // All four fields keep their Java defaults (0), as no constructor or setter assigns them
        // here.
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
