/*
 * Requests an apply status and parses it with KKApplyStatusParser. Unlike the HttpTaskV2-based
 * tasks, it gets its whole URL from HttpRequestFormer.buildTaskUrl rather than from a server URL
 * plus a path. The request type comes from TaskType.taskType.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.TaskType;
import com.galmeto.kkcommon.sns.http.parser.KKApplyStatusParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetKKApplyStatusReq extends HttpTaskWithErrorToast<KKApplyStatusParser> {

    public GetKKApplyStatusReq(Context context, IHttpCallback<KKApplyStatusParser> callback) {
        super(context, callback);
    }

    @Override
    public KKApplyStatusParser createParser() {
        return new KKApplyStatusParser();
    }

    @Override
    public String buildUrl() {
        // The builder takes no arguments, so every instance of this task targets the same URL.
        return HttpRequestFormer.buildTaskUrl();
    }

    @Override
    public int getRequestType() {
        return TaskType.taskType;
    }
}
