/*
 * Requests the unbinding of a bank card by its number. The card number from the constructor is the
 * only input to the URL, the reply is parsed by an RcParser, and the result goes to the callback.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 解绑银行卡信息
 */
public class UnbindBankCardReq extends HttpTaskWithErrorToast<RcParser> {

    private String bankCardNo;

    public UnbindBankCardReq(Context context, String bankCardNo, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.bankCardNo=bankCardNo;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The URL comes from getWithdrawVerifyUrl rather than a separately named unbind builder,
        // with the card number as its only argument.
        return HtmlRequestFormer.getWithdrawVerifyUrl(bankCardNo);
    }

    @Override
    public int getRequestType() {
        return 51010604;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
