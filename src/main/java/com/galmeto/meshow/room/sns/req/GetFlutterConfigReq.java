/*
 * Fetches configuration from HtmlRequestFormer.getConfigUrl and parses it with FlutterParser. It
 * extends the raw HttpTask type, so the compiler does not tie the parser type to any callback.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.FlutterParser;

public class GetFlutterConfigReq extends HttpTask {
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getConfigUrl();
    }

    @Override
    public Parser createParser() {
        return new FlutterParser();
    }

    @Override
    public int getRequestType() {
        return 50002012;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
