package com.galmeto.kkcommon.qiniu;

import com.galmeto.upload.UploadStat;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * Puts a file into the Qiniu storage, under the key and with the upload token that the server
 * handed out; the result (the storage's answer) goes to the stat on the main thread.
 */
public class QiniuManager {

    private final UploadManager uploadManager = new UploadManager();

    public void upload(String filePath, String key, String token, UploadStat stat) {
        uploadManager.put(filePath, key, token, (k, info, response) -> {
            if (info.isOK()) {
                stat.onSuccess(response == null ? new JSONObject() : response);
            } else {
                stat.onFailure(new Exception(info.error), response);
            }
        }, null);
    }
}
