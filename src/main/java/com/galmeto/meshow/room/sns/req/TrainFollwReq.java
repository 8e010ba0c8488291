/*
 * Fetches the follow list for the dog-food grabbing screen from the new HTTP server, for the range
 * given by start and end, and parses it into a TrainStealBean. It shares the bean and the train
 * error set with TrainRecommendReq but sends the literal flag 144 rather than the user-id and
 * token flags.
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
import com.galmeto.meshow.room.struct.TrainStealBean;

/**
 * 抢狗粮界面，关注列表
 */
public class TrainFollwReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainStealBean>> {

    /**
     * Range bounds fixed by the constructor; the class itself does not compare start with end.
     */
    @HttpParam private int start;
    @HttpParam private int end;

    public TrainFollwReq(Context context, int start, int end, IHttpCallback<ObjectValueParser<TrainStealBean>> callback) {
        super(context, callback);
        this.start = start;
        this.end = end;
    }

    @Override
    public ObjectValueParser<TrainStealBean> createParser() {
        return new ObjectValueParser<TrainStealBean>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Train errors are added after the base ones.
        ErrorFactoryV2.addTrainErrors(builder);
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
        return "/breed/getFollowList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
