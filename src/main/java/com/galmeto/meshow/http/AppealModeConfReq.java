/*
 * Loads the list of appeal-method configurations, with the URL from
 * HtmlRequestFormer.getAppealStartUrl. The reply is parsed into an AppealModeConfList. The request
 * takes no parameters beyond its Context and callback, and its request type is 51010111.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.AppealModeConf;

import java.util.List;

/**
 * 获取申诉方式的配置
 */
public class AppealModeConfReq extends HttpTaskWithErrorToast<ObjectValueParser<AppealModeConfReq.AppealModeConfList>> {

    @Keep
    public static class AppealModeConfList {
        /**
         * The list may be null if the reply does not fill it, so readers should check before
         * iterating.
         */
        public List<AppealModeConf> confPaymentList;
    }

    public AppealModeConfReq(Context context, IHttpCallback<ObjectValueParser<AppealModeConfList>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<AppealModeConfList> createParser() {
        return new ObjectValueParser<AppealModeConfList>() {
        };
    }

    @Override
    public String buildUrl() {
        // The URL takes no arguments, so every instance requests the same address.
        return HtmlRequestFormer.getAppealStartUrl();
    }

    @Override
    public int getRequestType() {
        return 51010111;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
