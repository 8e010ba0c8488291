/*
 * Submits an account appeal, building the full URL from an AccountAppealData through
 * HtmlRequestFormer and extracting one string under the appealCode key. The request type is
 * 51010109, and the request declares zero plus four appeal-specific codes as ignored.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.AccountAppealData;

public class AppealAccountReq extends HttpTaskWithErrorToast<SingleValueParser<String>> {

    AccountAppealData accountAppealData;

    public AppealAccountReq(Context context, AccountAppealData accountAppealData, IHttpCallback<SingleValueParser<String>> callback) {
        super(context, callback);
        this.accountAppealData = accountAppealData;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                // Names the key whose single value the parser yields as a String.
                return "appealCode";
            }
        };
    }

    @Override
    public String buildUrl() {
        // The URL comes entirely from the appeal data, so a null accountAppealData reaches
        // HtmlRequestFormer unchanged.
        return HtmlRequestFormer.getAppealUrl(accountAppealData);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Each nonzero code is the request type 51010109 followed by the digits 04, 01, 02 or 03.
        // A new array is returned on every call.
        return new long[]{0, 5101010904L, 5101010901L, 5101010902L, 5101010903L};
    }

    @Override
    public int getRequestType() {
        return 51010109;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
