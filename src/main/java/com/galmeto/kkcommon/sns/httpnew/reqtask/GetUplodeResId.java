/*
 * Looks up the resource id for an uploaded file. It passes resType, fileName, sourceType and
 * resKey to HttpRequestFormer.buildResourceInfoUrl and parses the reply with GetUploadResIdParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.GetUploadResIdParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetUplodeResId extends HttpTaskWithErrorToast<GetUploadResIdParser> {
    private int resType;
    private String fileName;
    private String resKey;
    private int sourceType;

    /**
     * sourceType comes before resKey here, in the same order buildUrl hands them to
     * buildResourceInfoUrl. This class sets all four fields only in this constructor.
     */
    public GetUplodeResId(int resType, String fileName, int sourceType, String resKey, IHttpCallback<GetUploadResIdParser> callback) {
        super(callback);
        this.resType = resType;
        this.fileName = fileName;
        this.sourceType = sourceType;
        this.resKey = resKey;
    }

    @Override
    public GetUploadResIdParser createParser() {
        return new GetUploadResIdParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildResourceInfoUrl(resType,fileName, sourceType, resKey);
    }

    @Override
    public int getRequestType() {
        return 52080102;
    }
}
