package com.galmeto.kkcommon.sns.httpnew;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;

/**
 * A common http request with an error toast if there is an error occurred
 */
public abstract class HttpTaskWithErrorToast<T extends Parser> extends HttpTask<T> {
    public HttpTaskWithErrorToast(Context context, IHttpCallback<T> callback) {
        super(context, callback);
    }

    public HttpTaskWithErrorToast(Context context) {
        super(context);
    }

    public HttpTaskWithErrorToast() {
        super();
    }

    /**
     * Constructors only forward to HttpTask.
     */
    public HttpTaskWithErrorToast(IHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * Mode 1 selects the toast display, matching HttpTaskV2ErrorToast.
     */
    @Override
    public int getResponseCode() {
        return 1;
    }



}
