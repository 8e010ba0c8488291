/*
 * Builds its URL from HtmlRequestFormer.getUserRelationUrl, which takes no per-request input, and
 * parses the reply with HotMediaNewListParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.HotMediaNewListParser;

public class GetHotMediaNewsListReq extends HttpTaskWithErrorToast {

    /**
     * The callback is typed for HotMediaNewListParser, matching what createParser returns, and is
     * handed with the context to the base task.
     */
    public GetHotMediaNewsListReq(Context context, IHttpCallback<HotMediaNewListParser> callback) {
        super(context, callback);

    }

    @Override
    public String buildUrl(){
        return HtmlRequestFormer.getUserRelationUrl();

    }

    @Override
    public Parser createParser(){
        return new HotMediaNewListParser();
    }

    @Override
    public int getRequestType() {
        return 20000402;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
