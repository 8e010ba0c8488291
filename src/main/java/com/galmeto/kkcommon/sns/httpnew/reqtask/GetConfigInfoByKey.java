/*
 * Abstract base for typed requests to /config/getConfigInfoByKey on the new HTTP server, each
 * reply parsed as ObjectValueParser<T>. The key is read once, during construction, and is sent as
 * the annotated parameter.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 按 key 获取配置信息；子类通过 getConfigKey 提供请求的 key，并实现 createParser。
 */
public abstract class GetConfigInfoByKey<T> extends HttpTaskV2ErrorToast<ObjectValueParser<T>> {
    @HttpParam
    public String key = getConfigKey();

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    public GetConfigInfoByKey() {
    }

    public abstract String getConfigKey();

    public GetConfigInfoByKey(Context context, IHttpCallback<ObjectValueParser<T>> iHttpCallback) {
        super(context, iHttpCallback);
    }

    public GetConfigInfoByKey(IHttpCallback<ObjectValueParser<T>> iHttpCallback) {
        super(iHttpCallback);
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getConfigInfoByKey";
    }

    @Override
    public abstract ObjectValueParser<T> createParser();

}
