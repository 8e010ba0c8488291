/*
 * Binds a bank card. It passes the real name, card number and bank name to
 * HtmlRequestFormer.getBankBindUrl and reads a result code through RcParser with request type
 * 51010605.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class BindBankCardReq extends HttpTaskWithErrorToast<RcParser> {

    /**
     * The three strings are stored as given, and none is checked for null or empty.
     */
    private String realName;
    private String cardNumber;
    private String bankName;



    public BindBankCardReq(Context context, String realName, String cardNo,
                           String bankName,
                           IHttpCallback<RcParser> callback) {
        super(context, callback);
        this.realName = realName;
        this.cardNumber = cardNo;
        this.bankName = bankName;

    }
    
        
    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The argument order here is name, card number, bank, matching the constructor's order.
        return HtmlRequestFormer.getBankBindUrl(realName, cardNumber, bankName);
    }
    
    @Override
    public int getRequestType() {
        return 51010605;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
