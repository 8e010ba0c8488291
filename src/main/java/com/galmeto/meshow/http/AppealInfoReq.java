/*
 * Queries the status of an appeal identified by appealKey and parses the reply into the nested
 * AppealInfo holder. The URL comes from HtmlRequestFormer and the request type is 51010110.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class AppealInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<AppealInfoReq.AppealInfo>> {

    /**
     * Keep retains this holder under code shrinking, so its public checkCode and checkDesc fields
     * keep their names for parsing.
     */
    @Keep
    public static class AppealInfo {
        public int checkCode;
        public String checkDesc;
    }

    String appealKey;

    public AppealInfoReq(Context context, String appealKey, IHttpCallback<ObjectValueParser<AppealInfo>> callback) {
        super(context, callback);
        this.appealKey = appealKey;
    }

    @Override
    public ObjectValueParser<AppealInfo> createParser() {
        return new ObjectValueParser<AppealInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        // The appealKey passed to the constructor is the only input to the URL.
        return HtmlRequestFormer.getAppealStatusUrl(appealKey);
    }

    @Override
    public int getRequestType() {
        return 51010110;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
