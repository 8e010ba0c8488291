/*
 * Builds an SMS charge request on the HttpTask base, which is declared here without a type
 * argument. The type, phone and code kept from the constructor go to
 * HttpRequestFormer.buildSmsChargeUrl when the URL is built. The reply is parsed into
 * MobileJiFenInfo, and the request type is the fixed value 10005075.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MobileJiFenInfo;

public class GetMobileJiFenCodeReq extends HttpTask {

    private int type;
    private String phone;
    private String code;

    /**
     * The callback comes last, after the three values stored for buildSmsChargeUrl.
     */
    public GetMobileJiFenCodeReq(Context ct, int type, String phone, String code,
                                 IHttpCallback<ObjectValueParser<MobileJiFenInfo>> cb) {
        super(ct, cb);
        this.type = type;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public ObjectValueParser<MobileJiFenInfo> createParser() {
        return new ObjectValueParser<MobileJiFenInfo>() {};
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildSmsChargeUrl(type, phone, code);
    }

    @Override
    public int getRequestType() {
        return 10005075;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
