/*
 * Describes a cacheable POST HTTP task that is flagged debug-only and reports a fixed request
 * type. Its URL is HttpRequestFormer.buildLongUrlConvertUrl applied to the given shortUrl, and its
 * response is read as one string under the key "shortUrl".
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.Objects;

public class UserListReq extends HttpTaskWithErrorToast<SingleValueParser<String>> {
    private String shortUrl;

    public UserListReq(String shortUrl, IHttpCallback<SingleValueParser<String>> callback) {
        super(callback);
        this.shortUrl = shortUrl;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "shortUrl";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildLongUrlConvertUrl(shortUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals must agree first, so equality also depends on whatever the parent compares;
        // shortUrl values then match via Objects.equals, which treats null and null as equal.
        if (!super.equals(o)) return false;
        UserListReq that = (UserListReq) o;
        return Objects.equals(shortUrl, that.shortUrl);
    }

    @Override
    public int hashCode() {
        // Combines the same parts equals compares, as 31 times the parent hash plus the shortUrl
        // hash, using 0 when shortUrl is null, so equal requests always share a hash.
        return 31 * super.hashCode() + (shortUrl != null ? shortUrl.hashCode() : 0);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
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
