/*
 * Requests one page of income records over a time range and parses the reply into an IncomeBean.
 * It has the same four fields as MoneyExpenditureReq but calls buildTimeRangeReportUrl and returns
 * its own request type.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.IncomeBean;

public class MoneyIncomeReq extends HttpTaskWithErrorToast<ObjectValueParser<IncomeBean>> {

    private long startTime;
    private long endTime;
    private int pageIndex;
    private int pageSize;

    /**
     * The callback comes last, after the range and page values.
     */
    public MoneyIncomeReq(Context context, long startTime, long endTime, int pageIndex, int pageSize,
                          IHttpCallback<ObjectValueParser<IncomeBean>> callback){
        super(context, callback);
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }


    @Override
    public ObjectValueParser<IncomeBean> createParser() {
        return new ObjectValueParser<IncomeBean>(){};
    }

    @Override
    public String buildUrl() {
        // Passes values in the order startTime, endTime, pageIndex, pageSize; the two longs and
        // the two ints could be swapped without a compile error.
        return HttpRequestFormer.buildTimeRangeReportUrl(startTime, endTime, pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 10006064;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
