/*
 * Loads one page of a user's charge history from a given start time into a ChargeHistoryInfo. The
 * URL comes from HtmlRequestFormer.getTimeRangeListUrl. That result holds the charge total, the
 * page's records and the total page count. The request type code 10005005 goes to the base class
 * through getRequestType.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.ChargeHistory;

import java.util.List;

public class GetChargeHistoryReq extends HttpTaskWithErrorToast {

    private int pageIndex;
    private long startTime;
    private long userId;

    public GetChargeHistoryReq(Context context, long userId, long startTime, int pageIndex, IHttpCallback<ObjectValueParser<ChargeHistoryInfo>> callback) {
        super(context, callback);
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.startTime = startTime;
    }

    @Override
    public ObjectValueParser<ChargeHistoryInfo> createParser() {
        return new ObjectValueParser<ChargeHistoryInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        // Arguments go in the order userId, startTime, pageIndex, which differs from the
        // constructor's userId, startTime, pageIndex, callback order only by the trailing
        // callback.
        return HtmlRequestFormer.getTimeRangeListUrl(userId, startTime, pageIndex);
    }

    @Override
    public int getRequestType() {
        return 10005005;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class ChargeHistoryInfo {

        public int chargeTotal;

        public List<ChargeHistory> recordList;

        public int pageTotal;

    }
}
