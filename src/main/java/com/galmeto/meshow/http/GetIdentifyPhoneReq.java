/*
 * Builds a phone binding request on the HttpTask base. The phone and code kept from the
 * constructor are handed to HtmlRequestFormer.getPhoneBindUrl when the URL is made. The reply goes
 * to an RcParser, and the request type is the fixed value 40000025.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetIdentifyPhoneReq extends HttpTask<RcParser> {

    private String phone;
    private String code;

    /**
     * The callback comes before phone and code here, while the other constructors in these files
     * that take extra arguments put it last.
     */
    public GetIdentifyPhoneReq(Context ct, IHttpCallback<RcParser> cb,
                               String phone, String code) {
        super(ct, cb);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getPhoneBindUrl(phone, code);
    }

    @Override
    public int getRequestType() {
        return 40000025;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
