/*
 * Fetches the lucky draw pan odds as a list of LuckyDrawPanOddsInfo from the getLotteryProbInfo
 * path. It overrides neither getServerUrl nor getRequestFlags, so both are inherited from
 * HttpTaskV2ErrorToast. Other tasks here set the server explicitly to HTTP_SERVER_NEW or
 * HTTP_SERVER_SG.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.LuckyDrawPanOddsInfo;

public class GetLuckyDrawPanOddsReq  extends HttpTaskV2ErrorToast<DataListParser<LuckyDrawPanOddsInfo>> {
    public GetLuckyDrawPanOddsReq(Context context, IHttpCallback<DataListParser<LuckyDrawPanOddsInfo>> callback) {
        super(context, callback);
    }

    @Override
    public DataListParser<LuckyDrawPanOddsInfo> createParser() {
        return new DataListParser<LuckyDrawPanOddsInfo>() {};
    }

    @Override
    protected String getOverrideDesc() {
        return "/lotteryApi/goldIcon/getLotteryProbInfo";
    }


    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
