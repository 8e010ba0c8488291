/*
 * Requests probability range data for the recharge sign box and parses it into
 * DiscountOddsRangeList. It overrides neither getServerUrl nor buildErrors, so the server address
 * and error entries come from the base class. The request is debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.DiscountOddsRangeList;

public class GetDiscountOddsReq extends HttpTaskV2ErrorToast<ObjectValueParser<DiscountOddsRangeList>>{

    public GetDiscountOddsReq(Context context, IHttpCallback<ObjectValueParser<DiscountOddsRangeList>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<DiscountOddsRangeList> createParser() {
        return new ObjectValueParser<DiscountOddsRangeList>(){};
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeSignBox/rechargeSignBox/probInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
