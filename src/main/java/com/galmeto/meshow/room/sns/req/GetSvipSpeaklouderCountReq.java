/*
 * A plain HttpTask, not an error-toast variant, that builds its URL with
 * HtmlRequestFormer.getUserVipUrl and parses the reply with SvipSpeaklouderCountParser. Request
 * type 10005072 identifies it.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.SvipSpeaklouderCountParser;

public class GetSvipSpeaklouderCountReq extends HttpTask {
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserVipUrl();
    }

    @Override
    public Parser createParser() {
        return new SvipSpeaklouderCountParser();
    }

    @Override
    public int getRequestType() {
        return 10005072;
    }
}
