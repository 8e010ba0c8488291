/*
 * Fetches the current user's task list from /breed/getUserTaskList on HTTP_SERVER_NEW and parses
 * it into a TrainTaskBean. It holds no parameters of its own, so the caller is identified only
 * through the user-id and token flags. Failures go through the base error entries, followed by the
 * train ones.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.TrainTaskBean;

/**
 * 获取用户任务
 */
public class TrainTaskReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainTaskBean>> {

    public TrainTaskReq(Context context, IHttpCallback<ObjectValueParser<TrainTaskBean>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<TrainTaskBean> createParser() {
        // An anonymous subclass rather than a plain instance, so TrainTaskBean stays readable from
        // the generic superclass at runtime.
        return new ObjectValueParser<TrainTaskBean>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addTrainErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/breed/getUserTaskList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
