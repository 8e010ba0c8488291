/*
 * Looks up account details for an account string, optionally typed as bank card or Alipay, with
 * the id-verify URL built by HttpRequestFormer.buildIdVerifyUrl. Which result codes are ignored
 * depends on the account type chosen at construction, so the choice of constructor changes the
 * error handling.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.GetAccountInfo;

public class GetAccountInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<GetAccountInfo>> {
    private String account;
    /** 请求类型 1：银行卡 2：支付宝 */
    private int accountType;

    /**
     * Leaves accountType at its default 0, which getIgnoredErrorCodes handles like any value other
     * than 2.
     */
    public GetAccountInfoReq(Context context, IHttpCallback<ObjectValueParser<GetAccountInfo>> httpCallback,
            String account) {
        super(context, httpCallback);
        this.account = account;
    }

    public GetAccountInfoReq(Context context, IHttpCallback<ObjectValueParser<GetAccountInfo>> httpCallback,
            String account, int accountType) {
        super(context, httpCallback);
        this.account = account;
        this.accountType = accountType;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public ObjectValueParser<GetAccountInfo> createParser() {
        return new ObjectValueParser<GetAccountInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildIdVerifyUrl(account, accountType);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Example: accountType 2 ignores 0 and the suffixes 02 to 05 after the request type
        // 51010106; type 0 from the three-argument constructor, or type 1, ignores only 0, 02 and
        // 03.
        if (accountType == 2) {
            return new long[]{0L, 5101010602L, 5101010603L,
                    5101010605L, 5101010604L};
        } else {
            return new long[]{5101010602L, 0L, 5101010603L};
        }
    }

    @Override
    public int getRequestType() {
        return 51010106;
    }
}
