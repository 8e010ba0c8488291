/*
 * Loads the config value stored under the key kkBox by sending that key to
 * /config/getConfigInfoByKey on the newer server. The reply is parsed with BoxApngInfoParser and
 * marked cacheable.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.BoxApngInfoParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetBoxApngReq extends HttpTaskV2ErrorToast<BoxApngInfoParser> {

    private final String tag2 = GetBoxApngReq.class.getSimpleName();

    @HttpParam
    public String key;


    /**
     * Takes a raw IHttpCallback, so the callback's parser type is not checked at compile time.
     */
    public GetBoxApngReq(Context mContext, IHttpCallback callback) {
        super(mContext, callback);
        // The key is fixed at construction and is the only @HttpParam field, so every instance
        // sends the same parameter.
        key = "kkBox";
    }

    @Override
    public BoxApngInfoParser createParser() {
        return new BoxApngInfoParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getConfigInfoByKey";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
