/*
 * Passes the stored URL to HttpRequestFormer.buildShortUrlResolveUrl and reads the string under
 * the response's longUrl key. The task reports itself as cacheable. Its equals and hashCode
 * include the stored URL, so two tasks that differ only in that URL are not equal.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.Objects;

public class GetLongUrlReq extends HttpTaskWithErrorToast<SingleValueParser<String>> {
    /**
     * Apart from the state the superclass compares, this is the only field that equals and
     * hashCode use. A null value is allowed: Objects.equals treats two nulls as equal, and
     * hashCode counts null as 0.
     */
    private String longUrl;

    public GetLongUrlReq(String longUrl, IHttpCallback<SingleValueParser<String>> callback) {
        super(callback);
        this.longUrl = longUrl;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "longUrl";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildShortUrlResolveUrl(longUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Superclass equality is checked before the URL, so any state the superclass compares
        // still decides the result.
        if (!super.equals(o)) return false;
        GetLongUrlReq that = (GetLongUrlReq) o;
        return Objects.equals(longUrl, that.longUrl);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with the URL hash using a multiplier of 31. A null URL
        // contributes 0, which keeps hashCode consistent with equals.
        return 31 * super.hashCode() + (longUrl != null ? longUrl.hashCode() : 0);
    }

    @Override
    public boolean isCacheable() {
        return true;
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
