/*
 * Context-based request task with no parameters of its own that fetches from
 * HtmlRequestFormer.getCardListUrl and parses the reply into a SignCertificateBean. Its request
 * type 51011502 sits next to SignListReq's 51011501.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.SignCertificateBean;

public class SignCertificateInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<SignCertificateBean>> {
    public SignCertificateInfoReq(Context context, IHttpCallback<ObjectValueParser<SignCertificateBean>> callback) {
        super(context, callback);
    }

    @Override
    public ObjectValueParser<SignCertificateBean> createParser() {
        // The anonymous subclass records SignCertificateBean in its generic superclass signature.
        return new ObjectValueParser<SignCertificateBean>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getCardListUrl();
    }

    @Override
    public int getRequestType() {
        return 51011502;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
