/*
 * Asks the server to verify a phone number for a given verification type. The constructor keeps
 * both strings along with the context and callback, buildUrl passes them to
 * HtmlRequestFormer.getPhoneVerifyUrl, and the reply is read by a new RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class IdentifyPhoneByTypeReq extends HttpTaskWithErrorToast<RcParser> {
    private String identifyType, phoneNumber;

    /**
     * Mind the order: phoneNumber comes before identifyType here, the reverse of the
     * getPhoneVerifyUrl call.
     */
    public IdentifyPhoneByTypeReq(Context context,
            IHttpCallback<RcParser> httpCallback, String phoneNumber,  String identifyType ) {
        super(context, httpCallback);
        this.phoneNumber = phoneNumber;
        this.identifyType = identifyType;
    }

    @Override
    public RcParser createParser() {
            return new RcParser();
    }

    @Override
    public int getRequestType() {
            return 40000024;
    }

    @Override
    public String buildUrl() {
            return HtmlRequestFormer.getPhoneVerifyUrl(identifyType, phoneNumber);
    }

    @Override
    public boolean isDebugOnly() {
            return true;
    }

    @Override
    public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            if (!super.equals(o))
                return false;

            IdentifyPhoneByTypeReq that = (IdentifyPhoneByTypeReq) o;

            // TextUtils.equals treats two nulls as equal, so a missing phone number on both sides
            // passes.
            if (!TextUtils.equals(phoneNumber, that.phoneNumber))
                return false;
            // identifyType is dereferenced directly, so it must be non-null on this object or
            // equals throws NullPointerException.
            return identifyType.equals(that.identifyType);
    }
}
