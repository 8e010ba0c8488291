/*
 * Fetches the user's verification info by passing verifyType to getUserVerifyUrl and parsing the
 * reply as one UserVerifyInfo. equals and hashCode add verifyType to the superclass versions.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.UserVerifyInfo;

/**
 * 获取用户已认证信息
 */
public class GetUserVerifyInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<UserVerifyInfo>> {

    /**
     * verifyType starts at 1 and nothing in this class changes it, so every instance asks with
     * type 1.
     */
    private int verifyType = 1;

    public GetUserVerifyInfoReq(Context context, IHttpCallback<ObjectValueParser<UserVerifyInfo>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<UserVerifyInfo> createParser() {
        return new ObjectValueParser<UserVerifyInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserVerifyUrl(verifyType);
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals returns true. A differing verifyType then turns
        // that true into false, and a false from the superclass is returned as it is.
        boolean result = super.equals(o);
        if (result) {
            GetUserVerifyInfoReq req = (GetUserVerifyInfoReq) o;
            if (verifyType != req.verifyType)
                return false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with verifyType as 31 * base + verifyType. With a base of
        // 10 and the default type 1, that gives 311.
        int result = super.hashCode();
        result = 31 * result + verifyType;
        return result;
    }

    @Override
    public int getRequestType() {
        return 51010601;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
