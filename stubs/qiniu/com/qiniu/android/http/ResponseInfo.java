// Stand-in for the Qiniu Android SDK (com.qiniu.android), not served here.
package com.qiniu.android.http;

/** The status of an upload's answer: the HTTP status (-1 when no answer came) and the error, if any. */
public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
