/*
 * Fetches the reward configuration for one upgrade level of one pet type from /breed/getLevelAward
 * on the HTTP_SERVER_NEW server, and parses it into a TrainLevelAwardBean. level and petType are
 * fixed in the constructor and sent as @HttpParam values. The training error set extends the base
 * errors.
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
import com.galmeto.meshow.room.struct.TrainLevelAwardBean;

/**
 * 获取升级奖励配置
 * /breed/getLevelAward
 */
public class GetTrainLevelAward extends HttpTaskV2ErrorToast<ObjectValueParser<TrainLevelAwardBean>> {

    @HttpParam
    private int level;
    @HttpParam
    private int petType;
    /**
     * The arguments come in as level then petType. Their assignment order below does not matter,
     * since each goes to its own field.
     */
    public GetTrainLevelAward(Context con, int level,int petType,
                              IHttpCallback<ObjectValueParser<TrainLevelAwardBean>> httpCallback) {
        super(con, httpCallback);
        this.petType = petType;
        this.level = level;
    }

    @Override
    public ObjectValueParser<TrainLevelAwardBean> createParser() {
        // The anonymous subclass keeps TrainLevelAwardBean in the generic superclass signature.
        return new ObjectValueParser<TrainLevelAwardBean>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base registrations come first, then the training error set is added.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addTrainErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/breed/getLevelAward";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
