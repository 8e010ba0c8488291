/*
 * Requests the news-count URL with no parameters and parses the reply with HotCommentsParser. The
 * raw HttpTask type leaves the parser unchecked at compile time.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.HotCommentsParser;

public class ChangeHotCommentsReq extends HttpTask{

    public ChangeHotCommentsReq(Context cx, IHttpCallback<HotCommentsParser> callback) {
        super(cx, callback);
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsCountUrl();
    }

    @Override
    public Parser createParser() {
        // The callback in the constructor is typed for this parser class.
        return new HotCommentsParser();
    }

    @Override
    public int getRequestType() {
        return 20006020;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
