/*
 * Fetches charge banner data from the URL given by HtmlRequestFormer.getRecommendListUrl and
 * parses it with ChargeBannerParser. The callback given at construction is passed to the base
 * task. The request takes no parameters and is debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.ChargeBannerParser;

public class GetChargeBannerReq extends HttpTask<ChargeBannerParser>{

    public GetChargeBannerReq(IHttpCallback<ChargeBannerParser> callback) {
        super(callback);
    }

    @Override
    public ChargeBannerParser createParser(){
        return new ChargeBannerParser();
    }


    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRecommendListUrl();
    }

    @Override
    public int getRequestType(){
        return 51090304;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
