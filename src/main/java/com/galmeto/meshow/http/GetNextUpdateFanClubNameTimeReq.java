/*
 * Asks for the next time the fan club name may be changed. It sends the path below with the user
 * id and token flags and reads the answer as a Long.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetNextUpdateFanClubNameTimeReq extends HttpTaskV2ErrorToast<SingleValueParser<Long>> {

    public GetNextUpdateFanClubNameTimeReq(Context context, IHttpCallback<SingleValueParser<Long>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Long> createParser() {
        // getValueKey names the reply field to read, so the Long is taken from the key data.
        return new SingleValueParser<Long>(){
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/getNextUpdateFanClubNameTime";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
