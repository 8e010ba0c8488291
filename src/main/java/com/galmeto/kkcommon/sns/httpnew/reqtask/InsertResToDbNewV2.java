/*
 * Passes a resource type and content to HttpRequestFormer.buildResourceUpdateUrl and sends them as
 * request type 10004021. The reply is parsed by InsertResToDbParser, and errors are shown by the
 * HttpTaskWithErrorToast base.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.InsertResToDbParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class InsertResToDbNewV2 extends HttpTaskWithErrorToast<InsertResToDbParser> {

    private String resContent;
    private int resType;

    /**
     * Arguments arrive as resType then resContent, the same order buildResourceUpdateUrl takes
     * them in.
     */
    public InsertResToDbNewV2(int resType, String resContent, IHttpCallback<InsertResToDbParser> callback) {
        super(callback);
        this.resContent = resContent;
        this.resType = resType;
    }

    @Override
    public InsertResToDbParser createParser() {
        return new InsertResToDbParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildResourceUpdateUrl(resType, resContent);
    }

    @Override
    public int getRequestType() {
        return 10004021;
    }
}
