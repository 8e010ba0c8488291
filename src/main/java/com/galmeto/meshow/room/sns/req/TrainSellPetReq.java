/*
 * Sends a sell request for one pet to /breed/sellPet on the HTTP_SERVER_NEW server and parses the
 * reply into a TrainLevelAwardBean. The pet id is fixed in the constructor. The overrides then
 * supply the user-id and token flags, the parser, and the error entries, with the train entries
 * added after the base class's own.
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
import com.galmeto.meshow.room.struct.TrainLevelAwardBean;

/**
 * 出售宠物
 */
public class TrainSellPetReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainLevelAwardBean>> {

    /**
     * Id of the pet to sell, set once in the constructor; any long value is accepted, with no
     * check here.
     */
    @HttpParam
    private long petId;

    public TrainSellPetReq(Context context, long petId, IHttpCallback<ObjectValueParser<TrainLevelAwardBean>> callback) {
        super(context, callback);
        this.petId = petId;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<TrainLevelAwardBean> createParser() {
        // The empty anonymous subclass records TrainLevelAwardBean in its generic superclass,
        // where reflection can read it at runtime.
        return new ObjectValueParser<TrainLevelAwardBean>() {};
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
        return "/breed/sellPet";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
