/*
 * Fetches base info for one userId, building the URL with HtmlRequestFormer.getUserCertUrl and
 * parsing it with UserBaseInfoParser. Because equals and hashCode include userId, two requests for
 * different users never compare equal.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.UserBaseInfoParser;

public class GetUserBaseInfoReq extends HttpTaskWithErrorToast<UserBaseInfoParser> {

    private long userId;

    public GetUserBaseInfoReq(Context context, IHttpCallback<UserBaseInfoParser> callback, long userId) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public UserBaseInfoParser createParser() {
        return new UserBaseInfoParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserCertUrl(userId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means a subclass instance is never equal to this
        // one, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        // The superclass's own notion of equality must hold before userId is even compared.
        if (!super.equals(o)) return false;

        GetUserBaseInfoReq that = (GetUserBaseInfoReq) o;

        return userId == that.userId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit userId into 32 bits, as Long.hashCode does. For userId 4294967297, the
        // shift gives 1, the XOR gives 4294967296, and the int cast keeps 0.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public int getRequestType() {
        return 51010101;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
