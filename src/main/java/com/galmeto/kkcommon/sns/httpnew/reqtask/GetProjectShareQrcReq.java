/*
 * Requests a QR-code share link for a project, building the full URL through
 * HttpRequestFormer.buildQrCodeUrl from the five constructor values. The shareUrl key of the reply
 * is read as a String. The class uses the older HttpTaskWithErrorToast base, identifies itself
 * with a fixed request type and reports itself as cacheable. Its equality decides which requests
 * count as the same.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetProjectShareQrcReq extends HttpTaskWithErrorToast<SingleValueParser<String>> {

    private int projectType;
    private String projectKey;
    private String shareText;
    private int shareSize;
    private boolean showLogo;

    public GetProjectShareQrcReq(Context context, int projectType, String projectKey, String shareText, int shareSize, boolean showLogo, IHttpCallback<SingleValueParser<String>> callback) {
        super(context, callback);
        this.projectType = projectType;
        this.projectKey = projectKey;
        this.shareText = shareText;
        this.shareSize = shareSize;
        this.showLogo = showLogo;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "shareUrl";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildQrCodeUrl(this.projectType, this.projectKey, this.shareText, this.shareSize, this.showLogo);
    }

    /**
     * Equality compares projectType, shareText and projectKey but not shareSize or showLogo, so
     * two requests that differ only in size or logo compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetProjectShareQrcReq that = (GetProjectShareQrcReq) o;
        if (projectType != that.projectType) return false;
        if (!TextUtils.equals(shareText, that.shareText)) return false;
        return TextUtils.equals(projectKey, that.projectKey);
    }

    @Override
    public int hashCode() {
        // The hash uses only projectType and shareText. Leaving out projectKey still gives equal
        // requests equal hashes, because every hashed field is also compared in equals.
        int result = super.hashCode() * 31 + projectType;
        result = result * 31 + (shareText != null ? shareText.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 51120306;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
