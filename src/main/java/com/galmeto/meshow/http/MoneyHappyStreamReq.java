/*
 * Requests a bill list for a time window from /userApi/user/kMoneyBill and parses it with a
 * DataValueParser into MoneyHappyStreamBean. It builds no URL itself. The four fields are marked
 * @HttpParam instead, and the flags combine the user id and token bits.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MoneyHappyStreamBean;

public class MoneyHappyStreamReq extends HttpTaskV2ErrorToast<DataValueParser<MoneyHappyStreamBean>> {

    @HttpParam
    private long startTime;
    @HttpParam
    private long endTime;
    /**
     * start and offset are the paging pair for this request, in place of the pageIndex and
     * pageSize used by the other list requests.
     */
    @HttpParam
    private int start;
    @HttpParam
    private int offset;


    public MoneyHappyStreamReq(Context context,long startTime, long endTime, int start, int offset,
                               IHttpCallback<DataValueParser<MoneyHappyStreamBean>> callback){
        super(context, callback);
        this.startTime = startTime;
        this.endTime = endTime;
        this.start = start;
        this.offset = offset;
    }

    @Override
    public int getRequestFlags() {
        // Bitwise OR merges both flag bits into one int; dropping either operand removes that bit
        // from the result.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/user/kMoneyBill";
    }

    @Override
    public DataValueParser<MoneyHappyStreamBean> createParser() {
        return new DataValueParser<MoneyHappyStreamBean>(){};
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
