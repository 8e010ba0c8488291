/*
 * Fetches the prize list for one lottery as a LotteryPrizeList. HttpRequestFormer.buildCountUrl
 * builds the full URL from the lottery id, which is fixed at construction. The id goes straight
 * into the URL builder rather than through @HttpParam fields.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.LotteryPrizeList;

public class GetLotteryPrizeListReq extends HttpTaskWithErrorToast<ObjectValueParser<LotteryPrizeList>> {
    private int lotteryId;//访问奖品列表时需要用到的的值

    public GetLotteryPrizeListReq(Context context, int lotteryId, IHttpCallback<ObjectValueParser<LotteryPrizeList>> callback) {
        super(context, callback);
        this.lotteryId = lotteryId;
    }

    @Override
    public ObjectValueParser<LotteryPrizeList> createParser() {
        return new ObjectValueParser<LotteryPrizeList>() {
        };
    }

    @Override
    public String buildUrl() {
        // This class passes the id through without checking for zero or negative values.
        return HttpRequestFormer.buildCountUrl(lotteryId);
    }

    @Override
    public int getRequestType() {
        return 51010307;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
