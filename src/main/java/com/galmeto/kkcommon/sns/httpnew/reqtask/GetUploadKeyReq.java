/*
 * Requests an upload token for a file and parses the reply with UploadTokenParser. The URL is
 * built from the upload type, the file name and whether that name marks a video.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.UploadTokenParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetUploadKeyReq extends HttpTaskWithErrorToast<UploadTokenParser> {
    private String fileName;
    /**
     * The -1 default is always replaced, since the only constructor assigns type.
     */
    private int type = -1;
    private boolean isVideo;

    public GetUploadKeyReq(int type, String fileName, IHttpCallback<UploadTokenParser> callback) {
        super(callback);
        this.type = type;
        this.fileName = fileName;
        // The suffix test is case-sensitive: "clip.mp4" counts as video but "clip.MP4" does not.
        // fileName must not be null, since endsWith is called on it.
        if (fileName.endsWith(".mp4")) {
            isVideo = true;
        } else {
            isVideo = false;
        }
    }

    @Override
    public UploadTokenParser createParser() {
        return new UploadTokenParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUploadUrl(type, fileName, isVideo);
    }

    @Override
    public int getRequestType() {
        return 52080101;
    }
}
