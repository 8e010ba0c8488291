// Stand-in for the Qiniu Android SDK (com.qiniu.android), not served here.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Told, on the main thread, how an upload ended: the key, the answer's status and its JSON body (null when none came). */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
