/*
 * Fetches a range of training dynamics from /breed/getDynamicsList on the HTTP_SERVER_NEW server,
 * and parses the reply into a TrainDynamicBean. The start and end bounds are fixed in the
 * constructor and sent as @HttpParam values. The training error set is added on top of the base
 * errors instead of the coupon set used by the shop requests.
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
import com.galmeto.meshow.room.struct.TrainDynamicBean;

/**
 * 获取动态列表
 * /breed/getDynamicsList
 */
public class GetTrainDynamicReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainDynamicBean>> {

    @HttpParam
    private int start;
    @HttpParam
    private int end;

    /**
     * Both bounds are stored as given; nothing here checks that start is at most end.
     */
    public GetTrainDynamicReq(Context con, int start,int end,
                              IHttpCallback<ObjectValueParser<TrainDynamicBean>> httpCallback) {
        super(con, httpCallback);
        this.start = start;
        this.end = end;
    }

    @Override
    public ObjectValueParser<TrainDynamicBean> createParser() {
        // The empty body yields an anonymous subclass so that TrainDynamicBean stays visible as
        // the type argument.
        return new ObjectValueParser<TrainDynamicBean>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base entries are registered first, then the training-specific errors are added.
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
        return "/breed/getDynamicsList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
