/*
 * Sends a single city code to the URL from buildOperateUrl and reads only the result code with
 * RcParser.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class OperateSameCityReq extends HttpTaskWithErrorToast<RcParser> {

    private int cityCode;

    /**
     * Takes no Context, so it calls the one-argument super constructor with just the callback.
     */
    public OperateSameCityReq(int cityCode, IHttpCallback<RcParser> callback){
        super(callback);
        this.cityCode = cityCode;
    }


    @Override
    public RcParser createParser() {
        // A plain RcParser with no overrides and no payload type.
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildOperateUrl(cityCode);
    }

    @Override
    public int getRequestType() {
        return 51010113;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
