/*
 * Encrypts a single phone or ID card number: the constructor encodes it into data, the request is
 * sent as a POST, and the encrypted text comes back as one string value.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;

/**
 * 加密身份证号/手机号
 *
 */
public class EncryptPhoneOrldCardReq extends HttpTaskV2ErrorToast<SingleValueParser> {

    @HttpParam
    private String data;

    public EncryptPhoneOrldCardReq(String str, IHttpCallback<SingleValueParser> callback) {
        super(callback);

        // Encoding happens once, at construction, so the request keeps the encoded form and not
        // the raw input.
        this.data = Util.encodeDigits(str);
    }

    @Override
    public SingleValueParser createParser() {
        return new SingleValueParser() {
            @Override
            public String getValueKey() {
                // The result is read from the reply's "data" key.
                return "data";
            }
        };
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/user/encryptPhoneOrIdCard";
    }
}
