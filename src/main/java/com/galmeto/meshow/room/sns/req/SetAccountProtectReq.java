/*
 * Context-based request task that parses replies with a plain RcParser and returns a null URL and
 * request type 0 instead of building either.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class SetAccountProtectReq extends HttpTaskWithErrorToast<RcParser> {
    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return null;
    }

    @Override
    public int getRequestType() {
        return 0;
    }
}
