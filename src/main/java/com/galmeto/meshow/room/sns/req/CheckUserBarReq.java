/*
 * Takes its URL from HtmlRequestFormer's user stats builder and hands the reply to CheckBarParser.
 * It has no fields, and a fixed request type number identifies the call.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.CheckBarParser;

public class CheckUserBarReq extends HttpTaskWithErrorToast {

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserStatsUrl();
    }

    @Override
    public Parser createParser() {
        return new CheckBarParser();
    }

    @Override
    public int getRequestType() {
        return 50001110;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
