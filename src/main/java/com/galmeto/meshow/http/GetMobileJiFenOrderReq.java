/*
 * Requests one page of charge records for a user and parses the reply into MobileJiFenOrderInfo,
 * which holds a page total, a charge total and the record list. The constructor stores the user
 * id, the last record id and the page index. buildUrl passes them to buildChargeRecordUrl with the
 * fixed value 68, the same value the two JiFen query classes above pass as their first argument.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MobileJiFenOrder;

import java.util.List;

public class GetMobileJiFenOrderReq extends HttpTaskWithErrorToast<ObjectValueParser<GetMobileJiFenOrderReq.MobileJiFenOrderInfo>> {
    
    /**
     * Unlike the JiFen query classes, the user id here is a long, and it is passed on as a long.
     */
    private long userId, lastRecordId;
    private int pageIndex;

    public GetMobileJiFenOrderReq(Context context, long userId, long lastRecordId,
                                  int pageIndex, IHttpCallback<ObjectValueParser<MobileJiFenOrderInfo>> callback) {
        super(context, callback);
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.lastRecordId = lastRecordId;
    }


    @Override
    public ObjectValueParser<MobileJiFenOrderInfo> createParser() {
        return new ObjectValueParser<MobileJiFenOrderInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildChargeRecordUrl(this.userId, this.lastRecordId, this.pageIndex,68);
    }

    @Override
    public int getRequestType() {
        return 10005076;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class MobileJiFenOrderInfo {
        public int pageTotal;
        public int chargeTotal;
        public List<MobileJiFenOrder> recordList;
    }

}
