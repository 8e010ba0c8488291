/*
 * Requests a UserBindBankCardInfo object from the URL that HtmlRequestFormer.getWithdrawRecordsUrl
 * builds. The two constructors differ only in whether a Context is passed on to the superclass.
 * Neither constructor stores any state in this class.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;

public class GetUserBindBankCardInfo extends HttpTaskWithErrorToast<ObjectValueParser<UserBindBankCardInfo>> {

    public GetUserBindBankCardInfo(Context context, IHttpCallback<ObjectValueParser<UserBindBankCardInfo>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<UserBindBankCardInfo> createParser() {
        // The empty anonymous subclass records UserBindBankCardInfo as the parser's generic
        // superclass argument at runtime.
        return new ObjectValueParser<UserBindBankCardInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getWithdrawRecordsUrl();
    }

    /**
     * The context-free variant calls the one-argument superclass constructor with just the
     * callback.
     */
    public GetUserBindBankCardInfo(IHttpCallback<ObjectValueParser<UserBindBankCardInfo>> callback) {
        super(callback);
    }

    @Override
    public int getRequestType() {
        return 51010603;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
