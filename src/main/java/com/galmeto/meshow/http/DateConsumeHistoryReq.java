/*
 * Fetches one page of date consumption records from /friend/consumption/record, sending the two
 * paging fields as request parameters along with the user id and token. The reply is parsed as a
 * CommonBean wrapping a CommonListBean of DateConsumeHistory items.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.CommonListBean;
import com.galmeto.meshow.struct.DateConsumeHistory;

/**
 * 功能：约会消费记录
 */
public class DateConsumeHistoryReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<CommonListBean<DateConsumeHistory>>>> {
    @HttpParam
    private int pageIndex;//当前第几页
    @HttpParam
    private int pageSize;//每页条数

    @Override
    public int getRequestFlags() {
        // Both flags are OR-ed together so that the base task attaches the user id and the token
        // to this request.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public ObjectValueParser<CommonBean<CommonListBean<DateConsumeHistory>>> createParser() {
        return new ObjectValueParser<CommonBean<CommonListBean<DateConsumeHistory>>>() {

        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/consumption/record";
    }

}
