package com.galmeto.kkcommon.sns.httpnew;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;

/**
 * A common http request with an error toast if there is an error occurred
 */
public abstract class HttpTaskV2ErrorToast<T extends Parser> extends HttpTaskV2<T> {
    /**
     * Constructors only forward; the toast behaviour comes from the display mode.
     */
    public HttpTaskV2ErrorToast(Context context, IHttpCallback<T> callback) {
        super(context, callback);
    }

    public HttpTaskV2ErrorToast(Context context) {
        super(context);
    }

    public HttpTaskV2ErrorToast() {
        super();
    }

    public HttpTaskV2ErrorToast(IHttpCallback<T> callback) {
        super(callback);
    }

    /**
     * Mode 1 selects the error toast display.
     */
    @Override
    public int getResponseCode() {
        return 1;
    }

}
