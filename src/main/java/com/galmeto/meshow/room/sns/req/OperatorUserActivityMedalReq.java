/*
 * Request that wears or takes off a fans medal for a single userId given at construction. The URL
 * comes from HtmlRequestFormer.getMedalWearUrl, and each createParser call returns a new
 * OperatorUserActivityMedalParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.OperatorUserActivityMedalParser;

/**
 * 穿戴和卸下fans勋章
 * 
 *
 */
public class OperatorUserActivityMedalReq extends HttpTaskWithErrorToast<OperatorUserActivityMedalParser> {

    private long userId;

    /**
     * Here the callback comes before userId, unlike the parameter order of OperateUserPropReq, so
     * callers must match this order.
     */
    public OperatorUserActivityMedalReq(Context context, IHttpCallback<OperatorUserActivityMedalParser> callback, long userId) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public OperatorUserActivityMedalParser createParser() {
        return new OperatorUserActivityMedalParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getMedalWearUrl(userId);
    }

    @Override
    public int getRequestType() {
        return 10005065;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
