/*
 * Context-based request task that asks HtmlRequestFormer for the SMS code URL, built from phone,
 * SMS type and user id, and parses the reply with RcParser. The two constructors differ only in
 * whether a user id is given; without one it stays 0. equals and hashCode look only at smsType and
 * phone, so two tasks that differ only in user id compare equal.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SendSmsReq extends HttpTaskWithErrorToast<RcParser> {
    /**
     * The field starts empty, but both constructors overwrite it with the caller's value. A null
     * argument therefore reaches equals and hashCode, which call methods on it.
     */
    private String phone = "";
    private int smsType;
    private long userId;

    public SendSmsReq(Context context, IHttpCallback<RcParser> callback, String phone, int smsType) {
        super(context, callback);
        this.phone = phone;
        this.smsType = smsType;
    }

    public SendSmsReq(Context context, IHttpCallback<RcParser> callback, String phone, long userId, int smsType) {
        super(context, callback);
        this.smsType = smsType;
        this.phone = phone;
        this.userId = userId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The last argument here is always 0.
        return HtmlRequestFormer.getSmsCodeUrl(phone, smsType, userId, 0);
    }

    @Override
    public int getRequestType() {
        return 40000020;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SendSmsReq that = (SendSmsReq) o;

        if (smsType != that.smsType) return false;
        return phone.equals(that.phone);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + smsType;
        result = 31 * result + phone.hashCode();
        return result;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    /**
     * 这些错误码不进行提示
     */
    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L, 1220009, 1220016};
    }
}
