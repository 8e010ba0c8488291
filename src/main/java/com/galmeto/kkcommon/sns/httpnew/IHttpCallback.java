package com.galmeto.kkcommon.sns.httpnew;

import com.galmeto.kkcommon.sns.http.parser.Parser;

/**
 * Http result callback
 * @param <T> result parser
 */
public interface IHttpCallback<T extends Parser> {

    /**
     * May throw; handling of the exception is left to the caller.
     */
    void onResponse(T resultParser) throws Exception;

}
