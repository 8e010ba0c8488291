/*
 * Reads a user's live state from the URL that HttpRequestFormer.buildUserByIdUrl builds from
 * userId, parsing it with UserLiveParser. It extends plain HttpTask rather than the error-toast
 * variant and asks to run immediately.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.UserLiveParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class GetUserLiveStateReq extends HttpTask<UserLiveParser> {
    /**
     * Starts at 0 under the implicit constructor.
     */
    private long userId;
    @Override
    public UserLiveParser createParser() {
        return new UserLiveParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUserByIdUrl(userId);
    }

    @Override
    public boolean isRunImmediate() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 10005042;
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
