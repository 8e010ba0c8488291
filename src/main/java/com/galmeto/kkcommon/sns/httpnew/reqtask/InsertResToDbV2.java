/*
 * A resource insert that also carries a resource kind: resKind, resType and resContent go to
 * HttpRequestFormer.buildPictureResourceUrl in that order. The request type is 10004022, and
 * InsertResToDbParser reads the reply.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.InsertResToDbParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class InsertResToDbV2 extends HttpTaskWithErrorToast<InsertResToDbParser> {

    private int resKind;
    /**
     * The -1 default never survives construction, because the single constructor overwrites it.
     */
    private int resType = -1;
    private String resContent;

    public InsertResToDbV2(int resKind, int resType, String resContent, IHttpCallback<InsertResToDbParser> callback) {
        super(callback);
        this.resType = resType;
        this.resContent = resContent;
        this.resKind = resKind;
    }

    @Override
    public InsertResToDbParser createParser() {
        return new InsertResToDbParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildPictureResourceUrl(resKind, resType, resContent);
    }

    @Override
    public int getRequestType() {
        return 10004022;
    }


}
