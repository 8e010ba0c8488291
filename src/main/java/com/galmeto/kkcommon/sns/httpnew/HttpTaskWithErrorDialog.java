package com.galmeto.kkcommon.sns.httpnew;

import com.galmeto.kkcommon.sns.http.parser.Parser;

/**
 * A common http request with an error dialog if there is an error occurred
 */
public abstract class HttpTaskWithErrorDialog<T extends Parser> extends HttpTask<T> {

    /**
     * Same dialog mode as the V2 variant, but without signature errors or annotated params.
     */
    @Override
    public int getResponseCode() {
        return 3;
    }

}
