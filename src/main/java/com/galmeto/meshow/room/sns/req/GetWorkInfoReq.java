/*
 * Fetches one work's details: buildUrl passes workId to HtmlRequestFormer.getWidgetUrl, and a new
 * ObjectValueParser reads the reply into a WorkInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.WorkInfo;

public class GetWorkInfoReq extends HttpTaskWithErrorToast {

    /**
     * Starts at 0; its value when buildUrl runs is the id that goes into the URL.
     */
    private long workId;

    @Override
    public ObjectValueParser<WorkInfo> createParser() {
        return new ObjectValueParser<WorkInfo>(){};
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getWidgetUrl(workId);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 50002020;
    }
}
