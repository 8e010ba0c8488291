/*
 * Buys a family medal, building the URL from the family id, medal id and amount. The reply is
 * parsed into a FillMoneyInfo, and the request type is 10008021.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.FillMoneyInfo;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 购买家族勋章
 */
public class BuyFamilyMedalReq extends HttpTaskWithErrorToast<ObjectValueParser<FillMoneyInfo>> {

    int familyId;
    int medalId;
    long amount;

    /**
     * No callback is taken, so the base is built with the Context alone.
     */
    public BuyFamilyMedalReq(Context context, int familyId, int medalId, long amount) {
        super(context);
        this.familyId = familyId;
        this.medalId = medalId;
        this.amount = amount;
    }

    @Override
    public ObjectValueParser<FillMoneyInfo> createParser() {
        return new ObjectValueParser<FillMoneyInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyMedalUrl(familyId, medalId, amount);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // The nonzero ignored code is the same number as the request type, 10008021, returned with
        // 0 in a new array on each call.
        return new long[]{0, 10008021};
    }

    @Override
    public int getRequestType() {
        return 10008021;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
