/*
 * Every call passes a JSONObject response, and onFailure also passes the Throwable that ended the
 * upload.
 */
package com.galmeto.upload;

import org.json.JSONObject;

/**
 * Listener of a file upload: progress while sending, then success or failure with the server's
 * response.
 */
public interface UploadCallback {
    void onProgress(int progress, int allSize, JSONObject response);

    void onSuccess(JSONObject response);

    void onFailure(Throwable error, JSONObject response);
}
