/*
 * Fetches pet and sprite information from the new HTTP server for a given pet owner and pet type.
 * It parses the reply into a TrainPetInfoBean and adds train error messages. It overrides no
 * request flags, so the base default applies.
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
import com.galmeto.meshow.room.struct.TrainPetInfoBean;

/**
 * 训宠物，精灵信息
 */
public class TrainPetInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainPetInfoBean>> {

    @HttpParam
    private int petType;
    /**
     * Package-private, unlike petType; both are fixed by the constructor.
     */
    @HttpParam
    long petUserId;

    /**
     * Takes petUserId before petType, the reverse of the field order. Calling with (ctx, 3, 42L,
     * cb) does not compile, but (ctx, 3, 42, cb) compiles with petUserId 3 and petType 42, so a
     * swapped pair of int arguments goes unnoticed.
     */
    public TrainPetInfoReq(Context context,long petUserId, int petType, IHttpCallback<ObjectValueParser<TrainPetInfoBean>> callback) {
        super(context, callback);
        this.petType = petType;
        this.petUserId = petUserId;
    }

    @Override
    public ObjectValueParser<TrainPetInfoBean> createParser() {
        return new ObjectValueParser<TrainPetInfoBean>(){};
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
        return "/breed/getPetInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
