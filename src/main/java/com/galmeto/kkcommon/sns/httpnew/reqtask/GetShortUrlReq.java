/*
 * Asks the server to convert longUrl into a short one with a POST and reads the "shortUrl" field
 * of the reply through a SingleValueParser. Results may be cached. equals and hashCode add longUrl
 * to the base class versions, so requests for the same long URL match.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.Objects;

public class GetShortUrlReq extends HttpTaskWithErrorToast<SingleValueParser<String>> {
    private String longUrl;

    /**
     * The two constructors differ only in whether a Context is given to the base class.
     */
    public GetShortUrlReq(String longUrl, IHttpCallback<SingleValueParser<String>> callback) {
        super(callback);
        this.longUrl = longUrl;
    }

    public GetShortUrlReq(Context context, String longUrl, IHttpCallback<SingleValueParser<String>> callback) {
        super(context, callback);
        this.longUrl = longUrl;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            // Names the reply field whose value becomes the parsed String.
            @Override
            public String getValueKey() {
                return "shortUrl";
            }
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildLongUrlConvertUrl(longUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetShortUrlReq reqParams = (GetShortUrlReq) o;
        // Objects.equals treats two null longUrl values as equal, which matches hashCode, where
        // null counts as 0.
        return Objects.equals(this.longUrl, reqParams.longUrl);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For a null longUrl the base hash is only multiplied by 31; a base hash of 2 gives 62.
        result = 31 * result + ((longUrl != null) ? longUrl.hashCode() : 0);
        return result;
    }

    @Override
    public int getRequestType() {
        return 51090203;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
