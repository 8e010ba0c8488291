/*
 * Requests a last-read-time result for userId from the URL that HtmlRequestFormer.getMsgCountUrl
 * builds, parsed by UserLastReadTimeParser. It extends the raw HttpTaskWithErrorToast, which lets
 * createParser declare the plain Parser type.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.UserLastReadTimeParser;

public class GetUserLastReadTimeReq extends HttpTaskWithErrorToast {

    private int userId;

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getMsgCountUrl(userId);
    }

    @Override
    public Parser createParser() {
        return new UserLastReadTimeParser();
    }

    @Override
    public int getRequestType() {
        return 50006103;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
