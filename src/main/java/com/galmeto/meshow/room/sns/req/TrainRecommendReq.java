/*
 * Fetches the recommended list for the dog-food grabbing screen from the new HTTP server for the
 * start-to-end range, parsing it into the same TrainStealBean as TrainFollwReq. It differs from
 * that request only in its path and in sending the user-id and token flags.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.TrainStealBean;

/**
 * 抢狗粮界面，为你推荐列表
 */
public class TrainRecommendReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainStealBean>> {

    /**
     * Set once by the constructor, which takes them before the callback.
     */
    @HttpParam private int start;
    @HttpParam private int end;

    public TrainRecommendReq(Context context, int start, int end, IHttpCallback<ObjectValueParser<TrainStealBean>> callback) {
        super(context, callback);
        this.start = start;
        this.end = end;
    }

    @Override
    public int getRequestFlags() {
        // OR combines the user-id and token flags into one int, where TrainFollwReq sends 144.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<TrainStealBean> createParser() {
        return new ObjectValueParser<TrainStealBean>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Base errors come first, then train errors, the same order as in the sibling train
        // requests.
        ErrorFactoryV2.addTrainErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/breed/getRecommendList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
