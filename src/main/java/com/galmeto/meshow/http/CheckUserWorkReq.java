/*
 * Asks the server whether a work with the given video id exists by posting to
 * /userApi/userVideo/check on the HTTP_SERVER_SG host. The videoId field is marked @HttpParam, so
 * the base task sends it as a request parameter instead of building it into a URL by hand. The
 * reply is read only for its result code, with the work-not-exist errors added on top of the base
 * errors.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 根据作品ID检查作品是否存在
 */
public class CheckUserWorkReq extends HttpTaskV2ErrorToast<RcParser> {
    /**
     * Set once in the constructor with no setter, so checking another id needs a new instance.
     */
    @HttpParam
    private long videoId;

    public CheckUserWorkReq(Context context, long videoId, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.videoId = videoId;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/userVideo/check";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Base errors are registered first, then the work-not-exist errors from ErrorFactoryV2, so
        // both sets apply.
        super.buildErrors(builder);
        ErrorFactoryV2.addWorkNotExistErrors(builder);
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }
}
