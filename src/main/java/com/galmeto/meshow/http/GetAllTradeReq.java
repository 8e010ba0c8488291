/*
 * Fetches the full trade list from /userApi/personalHomePage/getAllTradeList on the HTTP_SERVER_SG
 * host and parses it into TradeBean through a KKParser. It sends no parameters of its own and
 * reports itself as cacheable.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.TradeBean;

public class GetAllTradeReq extends HttpTaskV2ErrorToast<KKParser<TradeBean>> {
    public GetAllTradeReq(Context context, IHttpCallback<KKParser<TradeBean>> httpCallback) {
        super(context, httpCallback);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        // Reported as cacheable, and with no parameters every instance maps to the same request.
        return true;
    }

    @Override
    public KKParser<TradeBean> createParser() {
        return new KKParser<TradeBean>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/personalHomePage/getAllTradeList";
    }

}
