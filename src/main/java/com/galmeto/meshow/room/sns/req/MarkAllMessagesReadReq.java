/*
 * Sends the mark-as-read request to the URL that HtmlRequestFormer builds and parses the reply
 * with UserLastReadTimeParser. There are no fields, so every instance sends the same request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.UserLastReadTimeParser;

public class MarkAllMessagesReadReq extends HttpTaskWithErrorToast {
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getMsgReadUrl();
    }

    @Override
    public Parser createParser() {
        return new UserLastReadTimeParser();
    }

    @Override
    public int getRequestType() {
        return 50006105;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
