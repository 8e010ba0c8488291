/*
 * Sends a resource type and content through HttpRequestFormer.buildPictureUploadUrl as request
 * type 40000027. The reply is read by UploadResCommonParser, and errors are reported by
 * HttpTaskWithErrorToast.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.UploadResCommonParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class InsertResToDbCommon extends HttpTaskWithErrorToast<UploadResCommonParser> {

    /**
     * The -1 default is always replaced, because the only constructor assigns resType from its
     * argument.
     */
    private int resType = -1;
    private String resContent;

    public InsertResToDbCommon(int resType, String resContent, IHttpCallback<UploadResCommonParser> callback) {
        super(callback);
        this.resType = resType;
        this.resContent = resContent;
    }

    @Override
    public UploadResCommonParser createParser() {
        return new UploadResCommonParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildPictureUploadUrl(resType, resContent);
    }

    @Override
    public int getRequestType() {
        return 40000027;
    }


}
