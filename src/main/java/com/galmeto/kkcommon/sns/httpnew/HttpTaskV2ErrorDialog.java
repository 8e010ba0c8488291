package com.galmeto.kkcommon.sns.httpnew;

import com.galmeto.kkcommon.sns.http.parser.Parser;

/**
 * A common http request with an error dialog if there is an error occurred
 */
public abstract class HttpTaskV2ErrorDialog<T extends Parser> extends HttpTaskV2<T> {

    /**
     * Mode 3 selects the error dialog display.
     */
    @Override
    public int getResponseCode() {
        return 3;
    }

}
