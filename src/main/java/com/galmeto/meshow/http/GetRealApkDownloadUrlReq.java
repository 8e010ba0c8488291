/*
 * Sends a URL as a parameter to the authentication-URL path on HTTP_SERVER_NEW and returns the
 * string under the reply's authenticationUrl key. It extends plain HttpTaskV2, not the error-toast
 * variant that most of the other requests here use, and it sets no request flags.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetRealApkDownloadUrlReq extends HttpTaskV2<SingleValueParser<String>> {

    @HttpParam
    private String url;

    public GetRealApkDownloadUrlReq(Context context, String url, IHttpCallback<SingleValueParser<String>> callback) {
        super(context, callback);
        this.url = url;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>(){
            @Override
            public String getValueKey() {
                return "authenticationUrl";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getAuthenticationUrl";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
