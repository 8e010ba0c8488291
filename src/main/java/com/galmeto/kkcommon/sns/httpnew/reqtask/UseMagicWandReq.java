/*
 * Builds a magic-wand URL from userId and propId through HttpRequestFormer, with 1 fixed as the
 * middle argument, and reads a result code with RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class UseMagicWandReq extends HttpTaskWithErrorToast<RcParser> {

    private long userId;
    private long propId;

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildMagicWandUrl(userId, 1, propId);
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public int getRequestType() {
        return 51011302;
    }
}
