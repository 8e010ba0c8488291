/*
 * Fetches the data of the animal a given user is currently raising from /breed/getFodderList on
 * the HTTP_SERVER_NEW server, and parses it into a TrainFodderBean. The user id is fixed at
 * construction and sent as the only @HttpParam. The training error set is registered on top of the
 * base errors.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.TrainFodderBean;

/**
 * 获取饲养人当前饲养动物的数据
 * /breed/getFodderList
 */
public class GetTrainFodderReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainFodderBean>> {

    @HttpParam
    private long fodderUserId;

    public GetTrainFodderReq(Context con, long fodderUserId,
                             IHttpCallback<ObjectValueParser<TrainFodderBean>> httpCallback) {
        super(con, httpCallback);
        // Stored unchecked, so a 0 or negative id is sent as given.
        this.fodderUserId = fodderUserId;
    }

    @Override
    public ObjectValueParser<TrainFodderBean> createParser() {
        // The anonymous subclass records TrainFodderBean as the type argument for the parser.
        return new ObjectValueParser<TrainFodderBean>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The super call keeps the base registrations, and addTrainErrors adds the training set
        // after them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addTrainErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/breed/getFodderList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
