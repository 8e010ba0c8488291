/*
 * Deletes a work by posting its videoId to /userApi/userVideo/delVideo on the HTTP_SERVER_SG host.
 * It uses the same host, method and work-not-exist errors as the existence check request, adds a
 * fixed request flag value, and reads only the result code from the reply.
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
 * 删除作品
 */
public class DeleteUserWorkReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long videoId;

    public DeleteUserWorkReq(Context context, long videoId, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.videoId = videoId;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/userVideo/delVideo";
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
    public int getRequestFlags() {
        // A fixed value is returned here instead of OR-ing the named NormalParam flags as the
        // other requests do.
        return 144;
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Base errors go in first, then the work-not-exist errors, so both sets apply to this
        // request.
        super.buildErrors(builder);
        ErrorFactoryV2.addWorkNotExistErrors(builder);
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }
}
