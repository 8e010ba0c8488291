/*
 * Fetches one page of message history. The package-private fields are passed to
 * HtmlRequestFormer's history URL builder. pageSize also goes to MessageBoxParser, so the parser
 * gets the same page size that the URL asked for.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.MessageBoxParser;

public class MessageBoxReq extends HttpTaskWithErrorToast {
    /**
     * These fields have no setters here; they are read only when buildUrl runs, so they must be
     * set before the request is sent.
     */
    int messageType;
    int pageIndex;
    int pageSize;
    long lastMessageId;
    long userId;


    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getMsgHistoryUrl(messageType, pageIndex, pageSize, lastMessageId, userId);
    }

    @Override
    public Parser createParser() {
        return new MessageBoxParser(pageSize);
    }

    @Override
    public int getRequestType() {
        return 50006104;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
