/*
 * Overriding onSuccess or onFailure without calling super skips the later hooks of that chain.
 */
package com.galmeto.upload;

import org.json.JSONObject;

/**
 * Result of an upload. The uploader calls onSuccess or onFailure; by default onSuccess hands the
 * result on to onUploadSuccess, and onFailure to onError (with an empty object when no response
 * came) and then onUploadFailed, so a listener overrides whichever pair it uses.
 */
public abstract class UploadStat {
    public void onSuccess(JSONObject result) {
        onUploadSuccess(result);
    }

    public void onFailure(Throwable error, JSONObject result) {
        // Example: onFailure(e, null) reaches onUploadFailed(e, {}), so these hooks can read
        // result without a null check, unless onError is called directly.
        onError(error, result == null ? new JSONObject() : result);
    }

    public void onError(Throwable error, JSONObject result) {
        onUploadFailed(error, result);
    }

    public void onUploadSuccess(JSONObject result) {
    }

    public void onUploadFailed(Throwable error, JSONObject result) {
    }
}
