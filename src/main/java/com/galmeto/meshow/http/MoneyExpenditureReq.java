/*
 * Requests one page of expenditure records between startTime and endTime and parses the reply into
 * an ExpenditureBean for the callback. All four values are fixed in the constructor and read only
 * when buildUrl passes them to buildTimeRangeListUrl.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.ExpenditureBean;

public class MoneyExpenditureReq extends HttpTaskWithErrorToast<ObjectValueParser<ExpenditureBean>> {

    /**
     * No check here that startTime is not after endTime; the values are passed on exactly as
     * given.
     */
    private long startTime;
    private long endTime;
    private int pageIndex;
    private int pageSize;


    public MoneyExpenditureReq(Context context, long startTime, long endTime, int pageIndex, int pageSize,
                               IHttpCallback<ObjectValueParser<ExpenditureBean>> callback){
        super(context, callback);
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<ExpenditureBean> createParser() {
        return new ObjectValueParser<ExpenditureBean>(){};
    }

    @Override
    public String buildUrl() {
        // Argument order is startTime, endTime, pageIndex, pageSize; swapping the two int or the
        // two long values would still compile.
        return HttpRequestFormer.buildTimeRangeListUrl(startTime, endTime, pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 10006063;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
