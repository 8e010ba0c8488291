/*
 * Checks whether the user may use an activity emotion. buildUrl uses
 * HtmlRequestFormer.getAccountBalanceUrl, the parser reads one Boolean under the "hasExpression"
 * key, and replies may be cached.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class HasActivityEmotionAuthReq extends HttpTaskWithErrorToast {

    @Override
    public SingleValueParser<Boolean> createParser() {
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "hasExpression";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getAccountBalanceUrl();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getCacheVersion() {
        // 6 * 10000 evaluates to 60000; changing it gives the cache a different version number.
        return 6 * 10000;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 50002015;
    }
}
