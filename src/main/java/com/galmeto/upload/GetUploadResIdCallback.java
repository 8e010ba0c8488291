/*
 * Handles the server's answer to the resource id request sent once a file is in storage. A
 * positive id is stored on the option and the upload continues; anything else ends it with
 * onFailure and clear().
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.sns.http.parser.GetUploadResIdParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

class GetUploadResIdCallback implements IHttpCallback<GetUploadResIdParser> {
    /**
     * Both fields must be set before the request is queued, because onResponse reads them without
     * null checks.
     */
    MeshowUploadOption uploadOption;
    MeshowUploadManager manager;
    @Override
    public void onResponse(GetUploadResIdParser parser) throws Exception {
        if (parser.isSuccess()){
            int resId = parser.getResId();
            // An id of zero or below, e.g. 0, counts as failure even when the answer itself
            // reports success.
            if (resId > 0){
                uploadOption.pictureId = resId;
                manager.uploadByType(uploadOption);
            }else{
                if (uploadOption.callback != null){
                    uploadOption.callback.onFailure(null, parser.getJsonObject());
                }
                uploadOption.clear();
            }

        }else{
            if (uploadOption.callback != null){
                uploadOption.callback.onFailure(null, parser.getJsonObject());
            }
            uploadOption.clear();
        }

    }
}
